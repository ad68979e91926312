/*
 * Closes its CommonJsonActivity on any broadcast it receives, and unregisters itself first when
 * the activity's isReg flag shows it is still registered.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommonJsonCloseReceiver extends BroadcastReceiver {
    private CommonJsonActivity activity = null;

    CommonJsonCloseReceiver(CommonJsonActivity act) {

        this.activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // The flag is checked and cleared so the receiver is never unregistered twice, which
        // Android rejects.
        if (this.activity.isReg) {
            this.activity.unregisterReceiver(this);
            this.activity.isReg = false;
        }
        this.activity.finish();

    }
}
