package com.lanleto.app.setting;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;

/**
 * Result of SendPwdModifyThread on the UI thread: 1 changed, 0 timeout and -1 refused, both with
 * their text in obj.
 */
final class PwdModifyHandler extends Handler {
	private NetworkOfficePwdSetActivity activity;

	PwdModifyHandler(NetworkOfficePwdSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The dialog is closed for every result, success or not.
		if (activity.pwdModifyDialog != null) {
			activity.pwdModifyDialog.cancel();
		}
		if (msg.what == 1) {
			activity.showToast(R.string.setting_netpwd_done);
			activity.finish();
		} else {
			// Any what other than 1 shows obj as text, so obj must be a String or this cast
			// throws.
			activity.showToast((String) msg.obj);
		}
	}
}
