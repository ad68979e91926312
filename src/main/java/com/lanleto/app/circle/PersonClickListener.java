/*
 * Opens CorporateContactDetailActivity for the author of the tapped row. It passes, under
 * "mobileno", what LeaveHelper.lookupNameByType returns for that item's operid.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.CorporateContactDetailActivity;

@Instrumented
final class PersonClickListener implements View.OnClickListener {
	
	PersonClickListener(CircleOfWorkAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	private CircleOfWorkAdapter adapter;
	private final int position;

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PersonClickListener.class);
		// 点击姓名 点击打开联系人信息详情
		Intent intent = new Intent();
		intent.setClass(adapter.context, CorporateContactDetailActivity.class);
		// The row index is fixed when the listener is created, so the adapter's items must still
		// have that index when the tap arrives, or get throws.
		intent.putExtra("mobileno", LeaveHelper.lookupNameByType(this.adapter.items.get(
				position).getOperid()));
		adapter.context.startActivity(intent);
	}
}
