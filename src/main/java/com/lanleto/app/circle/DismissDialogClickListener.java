/*
 * Click listener that first records the click with the crash-trail tracker, then dismisses the
 * dialog it was built with. With a null dialog the click is only recorded.
 */
package com.lanleto.app.circle;

import android.app.Dialog;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented 
final class DismissDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;

	
	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
	// 启动Trail
			CrashTrail.getInstance().onClickEventEnter(v, DismissDialogClickListener.class);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
