/*
 * Runs queryCustomDetail for the detail activity off the main thread, then sends message 0 so
 * DetailDataHandler fills the views from the loaded data.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

/***
 * 客户详情 读取初始数据线程
 *
 */
final class DetailLoadThread extends Thread {
	/***客户明细页面*/
	private CustomDetailActivity activity;
	DetailLoadThread(CustomDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void run() {
		Looper.prepare();
		CustomDetailActivity.queryCustomDetail(activity);
		// 发送消息、修改界面
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
