/*
 * Runnable that only calls PersonInfoActivity.uploadAvatar on the activity, on whichever thread
 * runs it.
 */
package com.lanleto.app.oper;

final class RefreshRunnable implements Runnable {
	
	private PersonInfoActivity activity;

	RefreshRunnable(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		PersonInfoActivity.uploadAvatar(activity);
		
	}

}
