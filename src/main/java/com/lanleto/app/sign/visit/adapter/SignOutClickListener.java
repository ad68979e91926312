/*
 * Starts a sign-out for one row by storing its position in the adapter's selectedPosition and
 * building a prompt about adding sign-out photos. 否 leads to the direct location-based sign-out
 * and 是 leads to the photo sign-out screen.
 */
package com.lanleto.app.sign.visit.adapter;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.custview.CustomAlertDialog;

/**
 * 点击签退
 *
 */
@Instrumented
final class SignOutClickListener implements View.OnClickListener {
	private VisitSignAdapter adapter;
    private final int position;

	SignOutClickListener(VisitSignAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, SignOutClickListener.class);
		// Set before the dialog is built so that both button listeners read back this row.
		adapter.selectedPosition = position;
        CustomAlertDialog mDialog = new CustomAlertDialog(adapter.activity);
        mDialog.setMessage("添加签退照片");
        mDialog.setNegativeButton("否",
                new SignOutConfirmListener(adapter));
        mDialog.setPositiveButton("是",
                new OpenSignOutListener(adapter));
    }
}
