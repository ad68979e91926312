/*
 * On each selection, stores the id of the selected industrySpinner item in activity.intTabName and
 * starts a TypeLoadThread for it. That thread wraps CustomAddActivity.queryIndustryFields with
 * handler messages 1 and 5.
 */
package com.lanleto.app.custom.person;

import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.bean.Option;

/**
 * 客户类型选择器 选择事件监听
 *
 */
@Instrumented
final class TypeSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	/***自定义顶级activity*/
	CustomAddActivity activity;


	TypeSpinnerSelectListener(CustomAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		CrashTrail.getInstance().onItemSelectedEnter(view, position, TypeSpinnerSelectListener.class);
		// Unlike the province and zone listeners, no check skips "0" or empty ids here, so every
		// selection starts a load.
		activity.intTabName = ((Option) activity.industrySpinner
				.getSelectedItem()).getId();
		new TypeLoadThread(this,activity.intTabName).start();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
