/*
 * Sends a delete request for one task item off the UI thread. It builds XML with the user's id,
 * password and the item id, stores the reply in the activity's responseXml, and then posts
 * DeleteItemDoneRunnable back to the UI thread.
 */
package com.lanleto.app.task;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

class DeleteItemRunnable implements Runnable {
	final CreateTaskActivity activity;
    private final String itemId;
	 DeleteItemRunnable(CreateTaskActivity createtaskactivity,String aitemId) {
		 activity = createtaskactivity;
		itemId = aitemId;
	}

	@Override
	public void run() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + activity.application.mobileNo + "</userid>");
		sb.append("<password>" + activity.application.password + "</password>");
		sb.append("<tasklistid>" + itemId + "</tasklistid>");
		sb.append("</request>");
		activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
				activity.soap_action, 
				activity.getString(R.string.task_del_item),
				sb.toString());
		activity.runOnUiThread(new DeleteItemDoneRunnable(this));
	}

}
