/*
 * Starts a ProvinceLoadThread on each selection, using the id of the item currently selected in
 * the activity's provinceSpinner rather than the position passed in. The thread reaches the
 * activity through this listener's package-visible field.
 */
package com.lanleto.app.custom.person;

import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;

/**
 * 省份选择器监听
 *
 */
@Instrumented
final class ProvinceSpinnerSelectListener implements
		AdapterView.OnItemSelectedListener {
	/***自定义顶级activity*/
	CustomAddActivity activity;


	ProvinceSpinnerSelectListener(CustomAddActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		CrashTrail.getInstance().onItemSelectedEnter(view, position, ProvinceSpinnerSelectListener.class);
		String provinceId = ((Option) activity.provinceSpinner.getSelectedItem())
				.getId();
		// An id of "0" or an empty id starts no load. Every other selection starts its own new
		// thread.
		if (!"0".equals(provinceId) && LeaveHelper.isNotEmpty(provinceId)) {
			new ProvinceLoadThread(this,provinceId).start();;
		}

	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

}
