package com.lanleto.app.setting;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;

/**
 * Result of SendSmsThread on the UI thread: 1 sent, -1 failed with its text in obj.
 */
final class SmsSendHandler extends Handler {
	private NetworkOfficePwdSetActivity activity;

	SmsSendHandler(NetworkOfficePwdSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.smsSendDialog != null) {
			activity.smsSendDialog.cancel();
		}
		if (msg.what == 1) {
			activity.showToast(R.string.setting_netpwd_sent);
		} else {
			// Any what other than 1 shows obj as text, so obj must be a String or this cast
			// throws.
			activity.showToast((String) msg.obj);
		}
	}
}
