/*
 * Handler for CustomListActivity that runs its checkCache step on every message, whatever the
 * message's what value.
 */
package com.lanleto.app.custom.person;

import android.os.Handler;
import android.os.Message;

final class ListMessageHandler extends Handler {
    private CustomListActivity activity;

    ListMessageHandler(CustomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        CustomListActivity.checkCache(this.activity);
    }
}
