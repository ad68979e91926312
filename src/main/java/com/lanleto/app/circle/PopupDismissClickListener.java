/*
 * Closes the AreaPopupWindow it was built with when its view is clicked, after recording the click
 * in the crash trail.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class PopupDismissClickListener implements OnClickListener {

	private AreaPopupWindow popup;
	
	PopupDismissClickListener(AreaPopupWindow popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PopupDismissClickListener.class);
		popup.dismiss();
	}

}
