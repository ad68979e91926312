/*
 * Opens the detail screen for a tapped row of the reply list. The tap is logged to CrashTrail
 * first. The tapped position is stored on the activity. The row's leaveapplyid is then passed to
 * LeaveReplyDetailActivity, started for a result.
 */
package com.lanleto.app.check.leave;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ReplyListItemClickListener implements AdapterView.OnItemClickListener {
	private LeaveReplyListActivity activity;
	ReplyListItemClickListener(LeaveReplyListActivity activity) { this.activity = activity; }
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, ReplyListItemClickListener.class);
		// The position is kept on the activity because only the id travels in the intent.
		activity.selectedPosition = position;
		final String leaveApplyId = activity.datalist.get(position).get("leaveapplyid"); // 获取请假申请ID
		final Intent intent = new Intent();
		intent.setClass(activity, LeaveReplyDetailActivity.class);
		intent.putExtra("leaveapplyid", leaveApplyId);
		// Request code 0; on a successful approval the detail screen returns RESULT_OK with the
		// same leaveapplyid.
		activity.startActivityForResult(intent, 0);
	}
}
