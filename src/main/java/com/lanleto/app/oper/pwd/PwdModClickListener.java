/*
 * Submit click handler: it records the click with CrashTrail, validates the inputs on the main
 * thread and starts a PwdModThread only when checkInput returns true.
 */
package com.lanleto.app.oper.pwd;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class PwdModClickListener implements View.OnClickListener {

	PwdModActivity activity;

	PwdModClickListener(PwdModActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PwdModClickListener.class);
		if (PwdModActivity.checkInput(activity)) {
			new PwdModThread(this).start();
		}
	}

}
