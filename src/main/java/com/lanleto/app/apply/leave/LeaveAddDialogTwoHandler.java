/*
 * Hands messages whose what is 2 to the add-leave activity's showDialog(2) on this handler's
 * looper thread; every other code is ignored.
 */
package com.lanleto.app.apply.leave;

import android.os.Handler;
import android.os.Message;

final class LeaveAddDialogTwoHandler extends Handler {
	private LeaveAddActivity activity;

	LeaveAddDialogTwoHandler(LeaveAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.showDialog(2);
			break;
		default:
			break;
		}
	}

}
