/*
 * Click listener that does nothing beyond the tracking entry call. DepartAdapter puts it on each
 * child row so the child row takes its own clicks.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class EmptyClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, EmptyClickListener.class);
	}

}
