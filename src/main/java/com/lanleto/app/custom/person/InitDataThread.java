/*
 * Loads the customer detail for the add/edit screen on a worker thread through
 * CustomAddActivity.queryCustomDetail, then sends message 0 to that activity's handler.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

/***
 * 初始化数据
 *
 */
final class InitDataThread extends Thread {
	/***自定义顶级activity*/
	private CustomAddActivity activity;


	InitDataThread(CustomAddActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void run() {
		Looper.prepare();
		CustomAddActivity.queryCustomDetail(activity);
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
