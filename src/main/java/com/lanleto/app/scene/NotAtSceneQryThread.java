package com.lanleto.app.scene;

import android.os.Looper;

/**
 * Runs the request off the UI thread, bracketed by show and hide messages to loadHandler.
 */
final class NotAtSceneQryThread extends Thread {
	private NotAtSceneQryActivity activity;
	NotAtSceneQryThread(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
			Looper.prepare();
			// 显示progress dialog
			activity.loadHandler.sendEmptyMessage(1);
				NotAtSceneQryActivity.queryDeparts(activity);
			// 显示progress dialog结束
			activity.loadHandler.sendEmptyMessage(0);
			// quit() first, so loop() returns and this thread ends after the request.
			Looper.myLooper().quit();
			Looper.loop();


		}

}
