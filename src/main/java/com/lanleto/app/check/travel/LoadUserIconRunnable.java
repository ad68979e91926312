/*
 * Runnable that loads the sender's head image. It builds the image URL from the sender id, the app
 * state and the activity, then passes it to the activity's file downloader for headImage.
 */
package com.lanleto.app.check.travel;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class LoadUserIconRunnable implements Runnable {

    private ReplyDetailHandler handler;

    private final String sendOperId;

    LoadUserIconRunnable(final ReplyDetailHandler handler, final String sendOperId) {
        this.handler = handler;
        this.sendOperId = sendOperId;
    }

    @Override
    public final void run() {
        AppState state = AppState.getInstance();
        TravelReplyDetailActivity activity = handler.activity;
        String url = LeaveHelper.buildImageUrl("6", sendOperId, state, activity);
        handler.activity.fileDownloader.display(handler.activity.headImage, url, R.drawable.usericon, "6", "jpg");
    }

}
