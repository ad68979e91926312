package com.lanleto.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Finishes the chooser with RESULT_OK and null id and name, which the caller reads as no workflow
 * chosen.
 */
@Instrumented
final class WorkFlowClickListener implements View.OnClickListener {
	private ChooseWorkFlowAc activity = null;

	WorkFlowClickListener(ChooseWorkFlowAc act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, WorkFlowClickListener.class);// Welvilio;
		Intent intent = new Intent();
		intent.putExtra("workflowid", (String) null);
		intent.putExtra("workflowname", (String) null);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
