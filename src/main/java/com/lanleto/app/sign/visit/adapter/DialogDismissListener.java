/*
 * Closes the dialog it was built with when its view is clicked, recording the click for crash
 * tracing first; it serves as the comment dialog's cancel button.
 */
package com.lanleto.app.sign.visit.adapter;

import android.app.Dialog;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 关闭对话框
 *
 */
@Instrumented
final class DialogDismissListener implements View.OnClickListener {
    private final Dialog mDialog;

	DialogDismissListener(Dialog mDialog) {
        this.mDialog = mDialog;
    }

    @Override
    public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, DialogDismissListener.class);
        mDialog.dismiss();
    }
}
