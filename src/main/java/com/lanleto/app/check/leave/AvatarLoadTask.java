/*
 * Runnable that the detail handler posts to show the sender's avatar. It builds an image URL from
 * the sender id and passes it to the activity's downloader, along with the usericon drawable and
 * the strings "6" and "jpg", to display in headImage.
 */
package com.lanleto.app.check.leave;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class AvatarLoadTask implements Runnable {
	private ReplyDetailHandler handler;
    private final String senderId;
	AvatarLoadTask(ReplyDetailHandler handler, String senderId) {
		this.handler  = handler;
		this.senderId = senderId;
	}
	
	@Override
	public final void run() {
		handler.activity.downloader.display(handler.activity.headImage,
                LeaveHelper.buildImageUrl("6", senderId, AppState.getInstance(), handler.activity), 
                R.drawable.usericon, "6", "jpg");
    }
}
