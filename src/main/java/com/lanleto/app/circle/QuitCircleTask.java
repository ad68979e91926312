/*
 * Runs on a background thread, sends the quit-or-dissolve request for the listener's activity, and
 * posts the reply to QuitCircleResultHandler on the UI thread.
 */
package com.lanleto.app.circle;

final class QuitCircleTask implements Runnable {
	
	final QuitCircleConfirmListener listener;
	
	QuitCircleTask(QuitCircleConfirmListener listener){
		this.listener = listener;
	}
	public final void run() {
		String result = MyCircleDetailedActivity.quitOrDissolveCircle(listener.activity);
		listener.activity.runOnUiThread(new QuitCircleResultHandler(this, result));
	}
}
