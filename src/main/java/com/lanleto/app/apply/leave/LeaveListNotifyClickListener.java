/*
 * When clicked, reports the click to CrashTrail and then opens LeaveNotifyListAc. The intent
 * carries a fixed title extra and a url extra read from the notify_leave_list string resource, so
 * the target screen gets both its heading and its request address.
 */
package com.lanleto.app.apply.leave;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class LeaveListNotifyClickListener implements View.OnClickListener {
	private LeaveListActivity activity;

	LeaveListNotifyClickListener(LeaveListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v,
				LeaveListNotifyClickListener.class);
		Intent intent = new Intent();
		intent.putExtra("title", "请假申请-知会我的");
		intent.putExtra("url", activity.getString(R.string.notify_leave_list));
		intent.setClass(activity, LeaveNotifyListAc.class);
		activity.startActivity(intent);
	}
}
