/*
 * Each row of ChooseWorkFlowAc gets its own instance holding that row's id and name, so a tap
 * needs no lookup. The caller reads them back as the "workflowid" and "workflowname" extras of the
 * result intent.
 */
package com.lanleto.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Finishes the chooser with RESULT_OK and the tapped workflow's id and name.
 */
@Instrumented
final class WorkFlowClickListener implements View.OnClickListener {
	private ChooseWorkFlowAc activity = null;
	private String workflowId;
	private String workflowName;

	WorkFlowClickListener(ChooseWorkFlowAc act, String workflowId, String workflowName) {
		this.activity = act;
		this.workflowId = workflowId;
		this.workflowName = workflowName;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, WorkFlowClickListener.class);// Welvilio;
		Intent intent = new Intent();
		intent.putExtra("workflowid", workflowId);
		intent.putExtra("workflowname", workflowName);
		// setResult has to come before finish, or the caller does not get the result.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
