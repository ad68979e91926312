/*
 * Background thread that shows the wait view, runs the blocking person-info query, then posts code
 * 0 so dataHandler processes the reply in responseXml.
 */
package com.lanleto.app.oper;

import android.os.Looper;

final class QueryThread extends Thread{
	
	private PersonInfoQryActivity activity;

	QueryThread(PersonInfoQryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.setWaitView();
		PersonInfoQryActivity.queryPersonInfo(activity);
		activity.dataHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
	
}
