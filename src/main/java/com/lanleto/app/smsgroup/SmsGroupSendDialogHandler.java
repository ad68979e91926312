/*
 * Opens the activity's dialog with id 1 when a message with code 1 arrives; every other code is
 * ignored.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

//弹出提示框处理器
final class SmsGroupSendDialogHandler extends Handler {

	private SmsGroupSendActivity activity;

	SmsGroupSendDialogHandler(SmsGroupSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.showDialog(1);
			break;

		}
	}
}
