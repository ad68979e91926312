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
		// The looper is quit before looping, so the thread ends after the request.
		Looper.prepare();
		clickListener.task.activity.resultHandler
				.sendEmptyMessage(2);
		CustomCheckOneActivity.deleteCustom(clickListener.task.activity);
		clickListener.task.activity.resultHandler
				.sendEmptyMessage(5);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
