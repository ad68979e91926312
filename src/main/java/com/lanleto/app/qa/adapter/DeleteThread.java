package com.lanleto.app.qa.adapter;

import android.os.Looper;

/**
 * Background thread for one delete; it shows the dialog through message 0 and then calls the
 * service.
 */
final class DeleteThread extends Thread {
	private DeleteConfirmListener listener;
	private  final String questionId;
	DeleteThread(DeleteConfirmListener listener, String questionId) {
		super();
		this.listener = listener;
		this.questionId = questionId;
	}
	@Override
	public final void run() {
		Looper.prepare();
		listener.clickListener.adapter.handler.sendEmptyMessage(0);
		listener.clickListener.adapter.deleteQuestion(questionId);
		// The looper is quit after deleteQuestion returns, so loop() returns and the thread ends.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
