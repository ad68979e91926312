/*
 * Closes its CommonActivity on any broadcast it receives, and unregisters itself first when the
 * activity's isReg flag shows it is still registered.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommonActivityCloseReceiver extends BroadcastReceiver {
    private CommonActivity activity = null;

    CommonActivityCloseReceiver(CommonActivity act) {

        this.activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Checking and clearing isReg stops a second unregister, which Android rejects with an
        // exception.
        if (this.activity.isReg) {
            this.activity.unregisterReceiver(this);
            this.activity.isReg = false;
        }
        this.activity.finish();
    }
}
