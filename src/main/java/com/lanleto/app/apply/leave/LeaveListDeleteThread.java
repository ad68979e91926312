package com.lanleto.app.apply.leave;

import android.os.Looper;

final class LeaveListDeleteThread extends Thread {
	private LeaveListDeleteConfirmListener parent;
	private final int itemPosition;

	LeaveListDeleteThread(LeaveListDeleteConfirmListener parent, int itemPosition) {
		super();
		this.parent = parent;
		this.itemPosition = itemPosition;
	}

	@Override
	public void run() {
		// index is set before the delete so the remove runnable later drops that row.
		parent.parent.parent.activity.index = itemPosition;
		Looper.prepare();
		parent.parent.parent.activity.deleteLeaveApply();
		parent.parent.parent.activity.messageHandler
				.sendEmptyMessage(3);
		// The looper is quit first, so loop() returns and this thread ends after sending message 3.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
