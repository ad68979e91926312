/*
 * Reacts to a spinner selection on the add-customer screen. It reads the id of the item currently
 * selected in the activity's citySpinner, not the position passed in, and for a usable id starts a
 * DeptLoadThread that fetches the matching zones.
 */
package com.lanleto.app.custom.person;

import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;

/****
 * 客户所属部门监听
 *
 */
@Instrumented
final class DeptSpinnerSelectListener implements
		AdapterView.OnItemSelectedListener {
	/***自定义顶级activity*/
	CustomAddActivity activity;


	DeptSpinnerSelectListener(CustomAddActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		CrashTrail.getInstance().onItemSelectedEnter(view, position, DeptSpinnerSelectListener.class);
		String deptId = ((Option) activity.citySpinner.getSelectedItem())
				.getId();
		// An id of "0" or an empty id starts no load, so the zone data stays as it was.
		if (!"0".equals(deptId) && LeaveHelper.isNotEmpty(deptId)) {
			new DeptLoadThread(this,deptId).start();
		}

	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
