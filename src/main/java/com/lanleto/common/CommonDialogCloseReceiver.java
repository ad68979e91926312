/*
 * Closes its CommonDialogActivity on any broadcast it receives, and unregisters itself first when
 * the activity's isRegistered flag shows it is still registered.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommonDialogCloseReceiver extends BroadcastReceiver {
    private CommonDialogActivity activity = null;

    CommonDialogCloseReceiver(CommonDialogActivity act) {

        this.activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Clearing isRegistered after unregistering means a repeated delivery skips the
        // unregister, which would otherwise throw.
        if (this.activity.isRegistered) {
            this.activity.unregisterReceiver(this);
            this.activity.isRegistered = false;
        }
        this.activity.finish();
    }
}
