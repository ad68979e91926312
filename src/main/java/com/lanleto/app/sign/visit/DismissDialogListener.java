/*
 * Click handler that cancels the dialog it was built with, after logging the click to the crash
 * trail.
 */
package com.lanleto.app.sign.visit;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 取消
 */
@Instrumented
final class DismissDialogListener implements OnClickListener 
{
	private final Dialog dialog;

	DismissDialogListener(Dialog dialog) 
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		CrashTrail.getInstance().onClickEventEnter(v, DismissDialogListener.class);
		// A null or already hidden dialog is left alone, so repeated clicks do nothing.
		if (dialog != null && dialog.isShowing()) 
		{
			dialog.cancel();
		}
	}
}
