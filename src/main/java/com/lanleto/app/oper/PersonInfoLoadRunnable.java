/*
 * Loads the user's avatar into PersonInfoActivity.userIcon through its ImageLoader2, using the URL
 * LeaveHelper builds from "6" and the operId; PersonInfoActivity posts it to its main-thread
 * handler.
 */
package com.lanleto.app.oper;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class PersonInfoLoadRunnable implements Runnable {
	private PersonInfoActivity activity;
	
	PersonInfoLoadRunnable(PersonInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.imageLoader.display(activity.userIcon, LeaveHelper.buildImageUrl("6", AppState.getInstance().operId, AppState.getInstance(), activity),R.drawable.usericon, "6", "jpg");
	}
	
}
