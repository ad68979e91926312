/*
 * Handles message 3, sent once the delete request returns. If the activity's ret has errorcode
 * "0", it toasts success and posts a runnable that removes the row; otherwise it toasts errordesc.
 */
package com.lanleto.app.apply.leave;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;

final class LeaveListDeleteHandler extends Handler {
	LeaveListActivity activity;

	LeaveListDeleteHandler(LeaveListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			if ("0".equals(activity.ret.get("errorcode"))) {
				activity.showToast(R.string.travel_del_success);
				activity.handler.post(new LeaveListRemoveItemRunnable(this));
			} else {
				activity.showToast(activity.ret.get("errordesc"));
			}
			break;
		default:
			break;
		}
	}
}
