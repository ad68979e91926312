/*
 * Handles the 是 button of the sign-out prompt by opening the photo sign-out screen for the row
 * held in the adapter's selectedPosition. It forwards that record's opersignid and starts the
 * screen for a result under request code 9527.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Intent;
import android.view.View;

import com.lanleto.app.sign.visit.VisitOutAc;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

/**
 * 添加签退照片
 *
 */
final class OpenSignOutListener implements CustomAlertDialogClickListener {
	private VisitSignAdapter adapter;

	OpenSignOutListener(VisitSignAdapter adapter) {
		this.adapter = adapter;
    }

    @Override
    public final boolean onclick(View v) {
        Intent intent = new Intent();
        // selectedPosition must already be set by the sign-out click; its initial value of -1
        // would make this lookup fail.
        intent.putExtra("opersignid", adapter.datalist.get(adapter.selectedPosition).get("opersignid"));
        intent.setClass(adapter.activity, VisitOutAc.class);
        adapter.activity.startActivityForResult(intent, 9527);
        return false;
    }
}
