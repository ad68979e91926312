/*
 * Runs on a background thread and sends the create-circle request with the activity's selected
 * names and ids. It passes the raw reply to CreateCircleResultHandler on the UI thread.
 */
package com.lanleto.app.circle;

/**
 * 发送创建朋友圈请求的线程
 * 
 *
 */
final class CreateCircleRequest implements Runnable {
	
	final CreateCircleAc activity;
	
	CreateCircleRequest(CreateCircleAc activity) {
		this.activity = activity;
	}
	
	public final void run() {
		String circleId = activity.requestCreateCircle(activity.names, activity.ids);
		activity.runOnUiThread(new CreateCircleResultHandler(this, circleId));
	}
}
