/*
 * Background job that sends the create request with the activity's selected names and ids, then
 * posts the reply to the UI thread through CreateCircleResultRunnable.
 */
package com.lanleto.app.circle;

final class CreateCircleTask implements Runnable {
	final CircleShowZoomActvity activity;

	CreateCircleTask(CircleShowZoomActvity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String result = CircleShowZoomActvity.requestCreateCircle(activity, activity.selectedNames,activity.selectedIds);
		activity.runOnUiThread(new CreateCircleResultRunnable(this,result));
	}
	
}
