/*
 * Loads the sender's avatar into the detail screen's head image through the activity's downloader,
 * passing the usericon drawable and type "6" with jpg. The detail handler posts it.
 */
package com.lanleto.app.apply.leave;

import com.lanleto.AppState;
import com.lanleto.R;

final class LeaveDetailAvatarRunnable implements Runnable {
	private final String operId;
	private LeaveDetailHandler parent;

	LeaveDetailAvatarRunnable(LeaveDetailHandler parent, String operId) {
		this.parent = parent;
		this.operId = operId;
	}

	@Override
	public void run() {
		parent.activity.downloader.display(parent.activity.headImage, LeaveHelper
				.buildImageUrl("6", operId, AppState.getInstance(),
						parent.activity),
				R.drawable.usericon, "6", "jpg");
	}
}
