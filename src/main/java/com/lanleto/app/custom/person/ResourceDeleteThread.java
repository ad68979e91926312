/*
 * Background thread for the first delete request. It sends message 2 to listHandler, calls
 * CustomQryAc.deleteCustom with the three ids, and then sends message 4 so the server reply can be
 * handled.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

final class ResourceDeleteThread extends Thread {
	
	private ResourceDeleteConfirmListener parent;
		
	ResourceDeleteThread(ResourceDeleteConfirmListener it,String companyId,String operId,String customId){
		parent=it;
		this.companyId=companyId;
		this.operId=operId;
		this.customId=customId;
	}
	
	private final String companyId;
	
	private final String operId;
	
	private final String customId;

	@Override
	public final void run() {
		// prepare gives this thread a Looper, so myLooper() below does not return null.
		Looper.prepare();
		parent.parent.parent.activity.listHandler.sendEmptyMessage(2);
		CustomQryAc.deleteCustom(parent.parent.parent.activity,companyId,operId,customId);
		parent.parent.parent.activity.listHandler.sendEmptyMessage(4);
		// The looper is quit first, so loop() returns and the thread ends after the request.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
