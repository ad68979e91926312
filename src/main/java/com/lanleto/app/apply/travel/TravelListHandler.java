/*
 * Handles message 3 from the delete thread: errorcode "0" shows a success toast and posts removal
 * of the row, any other code shows the server's errordesc.
 */
package com.lanleto.app.apply.travel;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;

final class TravelListHandler extends Handler {
    /**
     * Package-visible so TravelListRemoveItemTask can reach the activity's datalist,
     * deletePosition and adapter.
     */
    TravelListActivity activity;

    TravelListHandler(TravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                if ("0".equals(activity.ret.get("errorcode"))) {
                    activity.showToast(R.string.travel_del_success);
                    // Removal is posted to the activity's handler rather than done inline, so it
                    // runs after this message is handled.
                    activity.handler.post( new TravelListRemoveItemTask(this));
                } else {
                    activity.showToast(activity.ret.get("errordesc"));
                }
                break;
        }
    }
}
