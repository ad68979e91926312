/*
 * Click handler that records the click with CrashTrail and shows a fixed short toast; it reads no
 * input field and sends no request.
 */
package com.lanleto.app.oper;

import android.view.View;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class SubmitClickListener implements View.OnClickListener {

	private PersonInfoModActivity activity;

	SubmitClickListener(PersonInfoModActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, SubmitClickListener.class);
		Toast.makeText(activity, "tijiao", Toast.LENGTH_SHORT).show();
	}
	
}
