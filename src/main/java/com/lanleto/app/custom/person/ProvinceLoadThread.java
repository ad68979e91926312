/*
 * Fetches the cities for one selected id on a worker thread. Message 1 goes to the add-customer
 * handler, then CustomAddActivity.queryCities runs, then message 3 follows; quitting the looper
 * before loop() lets run() end.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

/*****
 * 省份选择器 读取线程
 *
 */
 final class ProvinceLoadThread extends Thread {
		private ProvinceSpinnerSelectListener listener;
		/***省份id值*/
		private final String provinceId;
		ProvinceLoadThread(ProvinceSpinnerSelectListener listener,String provinceId) {
			this.listener = listener;
			this.provinceId = provinceId;
		}
		@Override
		public final void run() {
			Looper.prepare();
			listener.activity.handler.sendEmptyMessage(1);
			CustomAddActivity.queryCities(listener.activity, provinceId);
			listener.activity.handler.sendEmptyMessage(3);
			Looper.myLooper().quit();
			Looper.loop();
		}
	};
