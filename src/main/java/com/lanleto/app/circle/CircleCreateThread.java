/*
 * Loads data for the create-circle screen on its own thread. It sends what-code 2 to the
 * activity's handler, runs loadData, then sends what-code 0 once loading returns.
 */
package com.lanleto.app.circle;

import android.os.Looper;

/**
 * 载入部门和组织的线程
 * 
 *
 */
final class CircleCreateThread extends Thread {
	
	private CreateCircleAc activity;
	
	 CircleCreateThread(CreateCircleAc activity){
		 super();
		this.activity = activity;
	}
	public final void run() {
		Looper.prepare(); // 建立消息循环的步骤
		activity.handler.sendEmptyMessage(2);
		activity.loadData();
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
