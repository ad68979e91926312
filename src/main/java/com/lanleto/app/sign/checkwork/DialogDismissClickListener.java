/*
 * Click listener that reports the click to CrashTrail, then dismisses the given dialog only if it
 * exists and is showing. A null or already-closed dialog is therefore skipped without error.
 */
package com.lanleto.app.sign.checkwork;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class DialogDismissClickListener implements OnClickListener {

	
	private final Dialog dialog;
	
	DialogDismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, DialogDismissClickListener.class);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
