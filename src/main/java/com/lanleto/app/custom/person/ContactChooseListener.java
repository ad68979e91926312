/*
 * Click handler for a popup entry. It opens RecordCallContactAc from the popup's activity with the
 * extra fromchoose, then dismisses the popup.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.common.RecordCallContactAc;

@Instrumented
final class ContactChooseListener implements View.OnClickListener {
	private CustomPopupWindow dialog;

	ContactChooseListener(CustomPopupWindow customPopupWindow) {
		dialog = customPopupWindow;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ContactChooseListener.class);
		Intent intent = new Intent();
		intent.setClass(dialog.activity,
				RecordCallContactAc.class);
		// The value is the string "true", not a boolean extra, so the receiving side has to read
		// it as a string.
		intent.putExtra("fromchoose", "true");
		dialog.activity.startActivity(intent);
		dialog.dismiss();
	}
}
