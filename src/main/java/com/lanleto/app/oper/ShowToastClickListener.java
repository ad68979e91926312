/*
 * Click handler that records the click with CrashTrail, then shows a fixed short toast on the
 * modify activity; it changes no state and sends no request.
 */
package com.lanleto.app.oper;

import android.view.View;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ShowToastClickListener implements View.OnClickListener {

	private PersonInfoModActivity activity;
	
	ShowToastClickListener(PersonInfoModActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ShowToastClickListener.class);
		Toast.makeText(activity, "topian", Toast.LENGTH_SHORT).show();
	}
	
}
