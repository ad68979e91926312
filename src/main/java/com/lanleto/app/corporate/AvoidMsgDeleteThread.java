package com.lanleto.app.corporate;

/**
 * Turns do-not-disturb off for the contact off the UI thread, then tells the handler (message 2) to
 * drop the number from the cached avoid-message list.
 */
final class AvoidMsgDeleteThread extends Thread {
	private final CorporateContactDetailActivity activity;
	private final boolean add;

	AvoidMsgDeleteThread(CorporateContactDetailActivity activity, boolean add) {
		this.activity = activity;
		this.add = add;
	}

	@Override
	public void run() {
		// The update runs here, off the UI thread; message 2 is sent only after updateAvoidMsg
		// returns.
		CorporateContactDetailActivity.updateAvoidMsg(activity, add);
		activity.handler.sendEmptyMessage(2);
	}
}
