/*
 * Background thread that undoes a customer's deletion. It sends message 2 to the activity's
 * listHandler, calls CustomQryAc.cancelDeleteCustom with the id, and then sends message 3 so the
 * reply can be handled.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

final class CustomDeleteThread extends Thread {
	
	private CustomDeleteConfirmListener parent;
		
	CustomDeleteThread(CustomDeleteConfirmListener it,String id){
		parent=it;
		customId=id;
	}
	
	private final String customId;

	@Override
	public final void run() {
		// prepare gives this thread a Looper, so myLooper() below does not return null.
		Looper.prepare();
		// The activity is reached through the confirm listener, then the item action listener,
		// then the long-click listener.
		parent.parent.parent.activity.listHandler.sendEmptyMessage(2);
		CustomQryAc.cancelDeleteCustom(parent.parent.parent.activity,customId);
		parent.parent.parent.activity.listHandler.sendEmptyMessage(3);
		// The looper is quit first, so loop() returns.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
