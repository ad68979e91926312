/*
 * Click handler that records the click with CrashTrail, then hides the modify activity's phone
 * layout with GONE so it takes no layout space; a layout that is not VISIBLE is left unchanged.
 */
package com.lanleto.app.oper;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class HideViewClickListener implements View.OnClickListener {

	private PersonInfoModActivity activity;
	
	HideViewClickListener(PersonInfoModActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, HideViewClickListener.class);
		if (activity.phoneLayout.getVisibility() == View.VISIBLE){
			activity.phoneLayout.setVisibility(View.GONE);
		}
	}
	
}
