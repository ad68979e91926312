package com.lanleto.app.apply.leave;

import android.os.Looper;

/**
 * The loads run off the main thread; messages 1, then 2 or 3, go to dataHandler. Looper.loop()
 * keeps the thread alive after the loads finish.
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
			this.activity.loadEditData();
			this.activity.dataHandler.sendEmptyMessage(3);
		} else {
			this.activity.loadWorkflowData();
			this.activity.loadSMSData();
			this.activity.dataHandler.sendEmptyMessage(2);
		}
		Looper.loop();
	}
	
}
