/*
 * Click handler for a row's choose-company control. It stores the row in curCustomChoiceView and
 * opens CustCompanyResultActivity with the "choice" extra; onActivityResult then writes the
 * company name and id into that row's targetOrg view.
 */
package com.lanleto.app.task;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.company.CustCompanyResultActivity;

/**
 * 点击选择客户
 */

	@Instrumented
	class OrgChoiceClickListener implements OnClickListener{
		private final View layoutview;
		final CreateTaskActivity activity;
		OrgChoiceClickListener(CreateTaskActivity createtaskactivity,View alayoutview){
			 activity = createtaskactivity;
			layoutview = alayoutview;
		}
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, OrgChoiceClickListener.class);
			// This must be set before launching so the result lands in the row that was clicked.
			activity.curCustomChoiceView = layoutview;
			Intent intent = new Intent(activity,CustCompanyResultActivity.class);
			intent.putExtra("choice", "true");
			activity.startActivityForResult(intent, activity.REQUESE_CODE_CHOSE_ORG);
		}
		}
