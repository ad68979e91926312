/*
 * Click handler for a row's choose-staff control. It stores the row in curCustomChoiceView and
 * opens CreateCircleAc with the fromtask extra; onActivityResult then puts the returned
 * comma-joined ids on the row's staff tag and the names in its text.
 */
package com.lanleto.app.task;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.circle.CreateCircleAc;

	@Instrumented
	class StaffChoiceClickListener implements OnClickListener {
		private final View layoutview;
		final CreateTaskActivity activity;
		StaffChoiceClickListener(CreateTaskActivity createtaskactivity,View alayoutview) {
			 activity = createtaskactivity;
			layoutview = alayoutview;
		}
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, StaffChoiceClickListener.class);
			// This must be set before launching, since the result carries no row reference of its
			// own.
			activity.curCustomChoiceView = layoutview;
			Intent intent = new Intent();
			intent.setClass(activity, CreateCircleAc.class);
			intent.putExtra("fromtask", "true");// fromtask跳转到任务部分
			activity.startActivityForResult(intent, activity.REQUESE_CODE_CHOSE_STAFF);
		}
	}
