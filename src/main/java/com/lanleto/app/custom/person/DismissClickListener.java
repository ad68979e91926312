/*
 * Click handler that only records the click with CrashTrail and dismisses the given
 * CustomPopupWindow.
 */
package com.lanleto.app.custom.person;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class DismissClickListener implements View.OnClickListener {
	private CustomPopupWindow dialog;

	DismissClickListener(CustomPopupWindow customPopupWindow) {
		dialog = customPopupWindow;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, DismissClickListener.class);
		dialog.dismiss();
	}
}
