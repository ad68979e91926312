package com.lanleto.app.qa;

import android.os.Looper;

/**
 * Background thread for one submit; the messages keep the dialog and result handling on the UI
 * thread.
 */
final class QAAddThread extends Thread {
	private QAAddActivity activity;
	QAAddThread(QAAddActivity qaAddActivity) {
		super();
		this.activity=qaAddActivity;
	}
	@Override
	public void run() {
		Looper.prepare();
		activity.handler.sendEmptyMessage(2);
		activity.submitQuestion();
		activity.handler.sendEmptyMessage(0);
		// The looper is quit first, so loop() returns and the thread ends after the request.
		Looper.myLooper().quit();
		Looper.loop();
	}
	
}
