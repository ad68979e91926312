package com.lanleto.app.check.leave;

import android.os.Looper;

/**
 * Message 1 shows the dialog, loadDetail runs on this thread, then message 0 renders the result.
 * The looper is quit first, so Looper.loop() then returns.
 */
final class ReplyDetailLoadThread extends Thread{

	private LeaveReplyDetailActivity activity;
	ReplyDetailLoadThread(LeaveReplyDetailActivity activity) { this.activity = activity; }
	@Override
	public final void run() {
		Looper.prepare();
		activity.replyHandler.sendEmptyMessage(1);
		activity.loadDetail();
		activity.replyHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
	
}
