package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * custom  Thread
 */
 final class CustomListThread extends Thread {
		
	/**
	 * Runs the customer-list query off the UI thread, bracketed by messages 2 and 4.
	 */
	private ListUpdateReceiver parent;
	    CustomListThread(ListUpdateReceiver it){
		parent=it;
	}
	@Override
	public final void run() {
		Looper.prepare();
		parent.activity.dataHandler.sendEmptyMessage(2);
		CustomListActivity.deleteCustom(parent.activity,parent.activity.delCompanyId,parent.activity.delOperId,parent.activity.customId);
		//显示查询结果
		parent.activity.dataHandler.sendEmptyMessage(4);
		// The looper is quit first, so loop() returns and this thread exits.
		Looper.myLooper().quit();
		Looper.loop();
	}

}
