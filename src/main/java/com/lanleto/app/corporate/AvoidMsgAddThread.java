package com.lanleto.app.corporate;

/**
 * Turns do-not-disturb on for the contact off the UI thread, then tells the handler (message 1) to
 * add the number to the cached avoid-message list.
 */
final class AvoidMsgAddThread extends Thread {
	private final CorporateContactDetailActivity activity;
	private final boolean add;

	AvoidMsgAddThread(CorporateContactDetailActivity activity, boolean add) {
		this.activity = activity;
		this.add = add;
	}

	@Override
	public void run() {
		// The update runs here, off the UI thread; message 1 is sent only after updateAvoidMsg
		// returns.
		CorporateContactDetailActivity.updateAvoidMsg(activity, add);
		activity.handler.sendEmptyMessage(1);
	}
}
