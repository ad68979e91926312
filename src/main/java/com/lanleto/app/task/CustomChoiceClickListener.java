/*
 * Click handler for a row's choose-customer control. It stores its row as the activity's
 * curCustomChoiceView and opens CustomListByIdActivity for a result, passing the company id taken
 * from the row's targetOrg tag, so the customer list follows the company already chosen for that
 * row.
 */
package com.lanleto.app.task;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.custom.person.CustomListByIdActivity;

@Instrumented
class CustomChoiceClickListener implements OnClickListener {
	private final View layoutview;
	final CreateTaskActivity activity;

	CustomChoiceClickListener(
			CreateTaskActivity createtaskactivity,
			View alayoutview) {
		activity = createtaskactivity;
		layoutview = alayoutview;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CustomChoiceClickListener.class);
		activity.curCustomChoiceView = layoutview;
		String companyId = "";
		// With no company tag on the row, the click does nothing and no chooser opens.
		if (((TextView) activity.curCustomChoiceView.findViewById(R.id.targetOrg))
				.getTag() != null) {
			companyId = ((TextView) activity.curCustomChoiceView.findViewById(R.id.targetOrg))
					.getTag().toString();
			Intent intent = new Intent(activity,
					CustomListByIdActivity.class);
			intent.putExtra("choicecustom", "true");
			intent.putExtra("companyId", companyId);
			activity.startActivityForResult(intent, activity.REQUESE_CODE_CHOSE_CUSTOM);
		}
	}
}
