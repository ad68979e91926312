/*
 * Opens PersonInfoModActivity when tapped, after logging the click; PersonInfoActivity attaches it
 * to the title bar's add button.
 */
package com.lanleto.app.oper;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class PersonInfoEditClickListener implements View.OnClickListener {
	private PersonInfoActivity activity;
	
	PersonInfoEditClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PersonInfoEditClickListener.class);
		Intent intent = new Intent(activity, PersonInfoModActivity.class);
		activity.startActivity(intent);
	}
}
