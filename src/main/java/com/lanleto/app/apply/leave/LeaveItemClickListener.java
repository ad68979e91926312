/*
 * Opens LeaveDetailActivity for a tapped row of the notify list and passes the leaveapplyid of the
 * item at that position. It reads notifyActivity.items at click time, so it follows whatever list
 * the latest page load stored there. The position must match that list's order, which holds
 * because the leave adapter displays the same list.
 */
package com.lanleto.app.apply.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class LeaveItemClickListener implements AdapterView.OnItemClickListener {
	
	private LeaveNotifyListAc notifyActivity;
	
	LeaveItemClickListener(LeaveNotifyListAc notifyActivity){
		this.notifyActivity = notifyActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view,position,LeaveItemClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("leaveapplyid", notifyActivity.items.get(position).leaveapplyid);
		intent.putExtras(bundle);
		intent.setClass(notifyActivity, LeaveDetailActivity.class);
		notifyActivity.startActivity(intent);
	}
	
}
