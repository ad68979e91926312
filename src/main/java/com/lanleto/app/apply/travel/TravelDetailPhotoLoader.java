/*
 * Runnable that loads the sender's head image into the detail screen, building the URL from type
 * "6" and the sender id, and passing the user icon drawable with "6" and "jpg" to the downloader.
 */
package com.lanleto.app.apply.travel;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class TravelDetailPhotoLoader implements Runnable {
    private TravelDetailHandler handler;
    private final String sendOperId;

    TravelDetailPhotoLoader(TravelDetailHandler handler, String sendOperId) {
        this.handler = handler;
        this.sendOperId = sendOperId;
    }

    @Override
    public final void run() {
        handler.activity.downloader.display(handler.activity.headImage, LeaveHelper.buildImageUrl( "6", sendOperId, AppState.getInstance(),  handler.activity),
                R.drawable.usericon, "6", "jpg");
    }
}
