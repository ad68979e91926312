package com.lanleto.app.check.custom;

import android.os.Looper;

/**
 * Sends the confirmed delete; message 5 makes the handler skip the confirmation step.
 */
final class DeleteCustomThread extends Thread {
	private ConfirmClickListener clickListener;

	DeleteCustomThread(final ConfirmClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		// Looper.loop() never returns, so this thread stays alive after the request.
		Looper.prepare();
		clickListener.task.activity.resultHandler
				.sendEmptyMessage(2);
		CustomCheckOneActivity.deleteCustom(clickListener.task.activity);
		clickListener.task.activity.resultHandler
				.sendEmptyMessage(5);
		Looper.loop();
	}
}
