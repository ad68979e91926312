/*
 * When its button becomes checked, shows the date and time fields and unchecks sendNowRadio, so
 * this timed choice and send-now do not stay on together.
 */
package com.lanleto.app.smsgroup;

import android.view.View;
import android.widget.CompoundButton;

// 设置短信发送时间监听
final class SmsGroupSendToggleListener implements CompoundButton.OnCheckedChangeListener {

	private SmsGroupSendActivity activity;

	SmsGroupSendToggleListener(SmsGroupSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Setting the same state again does not re-fire this listener. Unchecking leaves the
		// fields visible and changes nothing else.
		buttonView.setChecked(isChecked);
		if (isChecked) {
			this.activity.dateEdit.setVisibility(View.VISIBLE);
			this.activity.timeEdit.setVisibility(View.VISIBLE);
			this.activity.sendNowRadio.setChecked(false);
		}
	}
}
