/*
 * Opens the activity's dialog with id 2 when a message with code 2 arrives; every other code is
 * ignored.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

//弹出选择日期提示框处理器
final class SmsGroupSendDateDialogHandler extends Handler {

	private SmsGroupSendActivity activity;

	SmsGroupSendDateDialogHandler(SmsGroupSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.activity.showDialog(2);
			break;

		}
	}
}
