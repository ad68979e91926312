package com.lanleto.app.apply.leave;

import android.os.Looper;

final class LeaveDetailLoadThread extends Thread {
	private LeaveDetailActivity activity;

	LeaveDetailLoadThread(LeaveDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// A Looper is prepared so the thread can run loop(); the looper is quit before loop(), so
		// the thread ends after the query.
		Looper.prepare();
		// Message 1 shows the loading dialog and message 0 renders the result; they are sent on
		// either side of the blocking query.
		activity.messageHandler.sendEmptyMessage(1);
		activity.loadDetailData();
		activity.messageHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
