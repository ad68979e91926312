/*
 * Background thread that runs activity.submitReply() between message 2, which shows the saving
 * dialog, and message 3, which handles the approval result, both sent to replyHandler.
 */
package com.lanleto.app.check.leave;

import android.os.Looper;

final class ReplyApproveThread extends Thread{

	private LeaveReplyDetailActivity activity;
	ReplyApproveThread(LeaveReplyDetailActivity activity) { this.activity = activity; }
	
	@Override
	public final void run() {
		Looper.prepare();
		activity.replyHandler.sendEmptyMessage(2);
		activity.submitReply();
		activity.replyHandler.sendEmptyMessage(3);
		// Quitting before loop() lets loop() return at once.
		Looper.myLooper().quit();
		Looper.loop();
	}
	
}
