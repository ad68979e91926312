package com.lanleto.app.apply.leave;

import android.os.Looper;

/**
 * The loads run off the main thread; messages 1, then 2 or 3, go to dataHandler. The looper is
 * quit after the loads, so Looper.loop() returns and the thread ends.
 */
final class LeaveAddLoadThread extends Thread {
	private LeaveAddActivity activity;
	
	LeaveAddLoadThread(LeaveAddActivity activity){
		this.activity=activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		this.activity.dataHandler.sendEmptyMessage(1);

		// A non-empty leaveApplyId means an existing application is being edited; otherwise a new
		// one is set up.
		if (LeaveHelper.isNotEmpty(this.activity.leaveApplyId)) {
			// the leave types to choose from, as for a new one
			LeaveAddActivity.queryLeaveDetail(this.activity);
			LeaveAddActivity.queryLeaveApply(this.activity);
			this.activity.dataHandler.sendEmptyMessage(3);
		} else {
			LeaveAddActivity.queryLeaveDetail(this.activity);
			LeaveAddActivity.queryLeaveDictionary(this.activity);
			this.activity.dataHandler.sendEmptyMessage(2);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}
	
}
