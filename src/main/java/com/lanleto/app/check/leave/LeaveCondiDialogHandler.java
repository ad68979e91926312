/*
 * Turns click messages into date dialogs: what 1 opens the start-date picker and what 3 opens the
 * end-date picker. Both go through showDialog with the same ids that onCreateDialog expects, and
 * other codes are ignored.
 */
package com.lanleto.app.check.leave;

import android.os.Handler;
import android.os.Message;

final class LeaveCondiDialogHandler extends Handler {

	private LeaveReplyCondiActivity activity; 

	LeaveCondiDialogHandler(LeaveReplyCondiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 选择起始日期
			activity.showDialog(1);
			break;
		case 3: // 跳转到截止日面板
			activity.showDialog(3);
			break;
		}
	}
}
