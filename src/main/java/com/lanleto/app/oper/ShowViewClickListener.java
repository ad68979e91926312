/*
 * Click handler that records the click with CrashTrail and makes the modify activity's phone
 * layout VISIBLE if it is GONE or INVISIBLE; it is the counterpart of HideViewClickListener.
 */
package com.lanleto.app.oper;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ShowViewClickListener implements View.OnClickListener {

	private PersonInfoModActivity activity;

	ShowViewClickListener(PersonInfoModActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ShowViewClickListener.class);
		if (activity.phoneLayout.getVisibility() != View.VISIBLE){
			activity.phoneLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
