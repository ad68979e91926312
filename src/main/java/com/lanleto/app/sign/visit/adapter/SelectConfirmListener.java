/*
 * Returns the chosen location to the activity that started this screen: on confirm it puts the
 * row's name and type in the result intent as "address" and "type", sets RESULT_OK and finishes.
 * The adapter's context must be an Activity, or the casts fail.
 */
package com.lanleto.app.sign.visit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class SelectConfirmListener implements CustomAlertDialogClickListener {
    private ItemClickListener owner;
    private final int position;

    SelectConfirmListener(ItemClickListener listener, int pos) {
        owner = listener;
        position = pos;
    }

    @Override
    public final boolean onclick(View v) {
        // 选择地址获得地址数据
       Intent intent = new Intent();
       // Reads through the owning ItemClickListener to the adapter's list, so the list must still
       // hold this position when the dialog is confirmed.
       intent.putExtra("address", owner.adapter.items.get(position).get("name"));
       intent.putExtra("type", owner.adapter.items.get(position).get("type"));
       ((Activity) owner.adapter.context).setResult(Activity.RESULT_OK, intent);
       ((Activity) owner.adapter.context).finish();
       return false;
    }
}
