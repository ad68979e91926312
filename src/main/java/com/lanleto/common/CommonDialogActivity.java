/*
 * Lighter base activity: it requests no title bar and, while alive, listens for the "ExitApp"
 * broadcast with a CommonDialogCloseReceiver, unregistering it in onDestroy. The three addresses
 * are built into local variables, so unlike CommonActivity it keeps no address, map or title-bar
 * fields.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.lanleto.R;

public class CommonDialogActivity extends BaseActivity {
    /**
     * Set on resume and cleared on destroy, so unregistering happens only after a registration.
     */
    protected boolean isRegistered = false;
    private BroadcastReceiver exitReceiver = new CommonDialogCloseReceiver(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lanleto.AppState.getInstance();
        // Requested before any content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String url = getString(R.string.w_ip) + getString(R.string.w_url);
        String namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
        String soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);

    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        // Registered on every resume; the flag records that at least one registration happened.
        this.registerReceiver(exitReceiver, filter);
        isRegistered = true;
    }

    public void onDestroy() {
        if (isRegistered) {
            this.unregisterReceiver(exitReceiver);
            isRegistered = false;
        }
        super.onDestroy();
    }
}
