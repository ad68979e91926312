/*
 * Click handler for a popup entry. It opens CustomAddActivity from the popup's activity with the
 * extra type "0", then dismisses the popup.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class AddCustomMenuListener implements View.OnClickListener {
	private CustomPopupWindow dialog;

	AddCustomMenuListener(CustomPopupWindow customPopupWindow) {
		dialog = customPopupWindow;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, AddCustomMenuListener.class);
		Intent intent = new Intent(dialog.activity,
				CustomAddActivity.class);
		// Type "0" is sent with no customid, unlike the edit entries in the item menus, which send
		// type "1" plus the id.
		intent.putExtra("type", "0");
		dialog.activity.startActivity(intent);
		dialog.dismiss();
	}
}
