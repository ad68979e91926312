/*
 * Closes its CommonFragmentActivity on any broadcast it receives, and unregisters itself first
 * when the activity's isRegistered flag shows it is still registered.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommonFragmentCloseReceiver extends BroadcastReceiver {
    private CommonFragmentActivity activity = null;

    CommonFragmentCloseReceiver(CommonFragmentActivity act) {
        this.activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The flag guards the unregister, and resetting it here keeps later code from
        // unregistering the same receiver twice, which throws.
        if (this.activity.isRegistered) {
            this.activity.unregisterReceiver(this);
            this.activity.isRegistered = false;
        }
        this.activity.finish();
    }
}
