package com.lanleto.app.sign.visit;

import android.os.Looper;

/**
 * 保存备注Thread
 */
final class SaveThread extends Thread {
	private VisitSignModDescAty activity;

	SaveThread(VisitSignModDescAty activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A Looper is prepared so that code needing one can run on this thread; it is quit before
		// Looper.loop(), so the thread ends after the save.
		Looper.prepare();
		activity.saveRemark(activity);
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
