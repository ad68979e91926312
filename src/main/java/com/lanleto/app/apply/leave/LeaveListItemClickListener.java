/*
 * Opens the leave detail screen for a tapped row. The row's leaveapplyid from the activity's
 * datalist goes into the intent extras. The click is first reported to CrashTrail with its view,
 * position and this class.
 */
package com.lanleto.app.apply.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class LeaveListItemClickListener implements AdapterView.OnItemClickListener {
	private LeaveListActivity activity;

	LeaveListItemClickListener(LeaveListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position,
				LeaveListItemClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The adapter position indexes datalist directly, so the list rows and the datalist
		// entries must stay in the same order.
		bundle.putString("leaveapplyid", activity.datalist.get(
				position).get("leaveapplyid"));
		intent.putExtras(bundle);
		intent.setClass(activity, LeaveDetailActivity.class);
		activity.startActivity(intent);
	}
}
