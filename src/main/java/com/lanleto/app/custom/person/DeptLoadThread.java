/*
 * Loads the zones for one selected id on a worker thread, sending message 1 to the add-customer
 * activity's handler before CustomAddActivity.queryZones runs and message 4 after it returns.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

 final class DeptLoadThread extends Thread {
		private DeptSpinnerSelectListener listener;
		/***部门id值*/
		private final String deptId;
		DeptLoadThread(DeptSpinnerSelectListener listener,String deptId) {
			this.listener = listener;
			this.deptId = deptId;
		}
		@Override
		public final void run() {
			Looper.prepare();
			listener.activity.handler.sendEmptyMessage(1);
			CustomAddActivity.queryZones(listener.activity, deptId);
			listener.activity.handler.sendEmptyMessage(4);
			Looper.myLooper().quit();
			Looper.loop();
		}
};
