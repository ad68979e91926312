/*
 * Refresh row of the popup: it records the click, broadcasts the "UPDETER_LIST" action from the
 * popup's activity and closes the popup; the customer list receiver takes no action on that
 * action.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class PopupRefreshClickListener implements View.OnClickListener {
	private CustomPopupWindow popup;

	PopupRefreshClickListener(CustomPopupWindow popup) {
		this.popup=popup;
	}
			
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, PopupRefreshClickListener.class);
			Intent it = new Intent();
			it.setAction("UPDETER_LIST");
			popup.activity.sendBroadcast(it);
			popup.dismiss();
		}
	}
