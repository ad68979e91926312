/*
 * When its button becomes checked, hides the date and time fields and unchecks stayTimeRadio, so
 * this choice and the timed choice do not stay on together.
 */
package com.lanleto.app.smsgroup;

import android.view.View;
import android.widget.CompoundButton;

// 设置短信发送时间监听
final class SmsGroupSendRecvCheckListener implements CompoundButton.OnCheckedChangeListener {

	private SmsGroupSendActivity activity;

	SmsGroupSendRecvCheckListener(SmsGroupSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Setting the same state again does not re-fire this listener. INVISIBLE keeps the fields'
		// layout space. Unchecking changes nothing else.
		buttonView.setChecked(isChecked);
		if (isChecked) {
			this.activity.dateEdit.setVisibility(View.INVISIBLE);
			this.activity.timeEdit.setVisibility(View.INVISIBLE);
			this.activity.stayTimeRadio.setChecked(false);
		}
	}
}
