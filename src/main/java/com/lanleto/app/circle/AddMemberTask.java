/*
 * Runs on a background thread and calls the activity's blocking addMembers with the
 * comma-separated ids. It then posts the reply and both original strings to AddMemberResultHandler
 * on the UI thread.
 */
package com.lanleto.app.circle;

final class AddMemberTask implements Runnable {
	
	final MyCircleDetailedActivity activity;
	
	private final String memberIds;
	
	private final String memberNames;
	
	AddMemberTask(MyCircleDetailedActivity activity,String memberIds,String memberNames){
		this.activity = activity;
		this.memberIds = memberIds;
		this.memberNames = memberNames;
	}

	public final void run() {
		String result = MyCircleDetailedActivity.addMembers(activity, memberIds);
		activity.runOnUiThread(new AddMemberResultHandler(this, result, memberNames, memberIds));
	}
}
