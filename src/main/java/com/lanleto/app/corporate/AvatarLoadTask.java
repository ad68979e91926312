/*
 * Shows a contact's avatar on the detail screen; ContactActionHandler posts it with the operator
 * id, and only when that id is not empty.
 */
package com.lanleto.app.corporate;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class AvatarLoadTask implements Runnable {
    private ContactActionHandler handler;
    private final String operId;

    AvatarLoadTask(ContactActionHandler handler, String operId) {
        this.handler = handler;
        this.operId = operId;
    }

    @Override
    public final void run() {
        // The image URL is built from operId and the app state, and the usericon drawable is
        // passed to the downloader with it.
        handler.activity.downloader
                .display(handler.activity.userIcon, LeaveHelper
                                .buildImageUrl("6", operId, AppState.getInstance(),
                                               handler.activity), R.drawable.usericon,
                           "6", "jpg");
    }
}
