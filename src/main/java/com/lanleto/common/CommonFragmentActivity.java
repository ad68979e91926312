/*
 * Base for FragmentActivity screens that adds title-bar binding, window setup and "ExitApp"
 * handling on top of BaseFragmentActivity's tracing. On creation it sets the soft-input mode and
 * requests no title bar; while alive it keeps a CommonFragmentCloseReceiver registered for
 * "ExitApp" and drops it in onDestroy. The addresses are built into local variables, so no address
 * fields are kept.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

public class CommonFragmentActivity extends BaseFragmentActivity {

    public TextView titleBean;
    public ImageView titleAdd;
    /**
     * Guards onDestroy so it only unregisters a receiver that was registered.
     */
    protected boolean isRegistered = false;
    private BroadcastReceiver exitReceiver = new CommonFragmentCloseReceiver(this);

    /**
     * final, so subclasses cannot change which views it binds; title_ok is read into a local, so
     * only titleBean and titleAdd are kept, and it must run after setContentView.
     */
    public final void initTitle() {
        titleBean = (TextView) this.findViewById(R.id.title_bean);
        TextView title_ok = (TextView) this.findViewById(R.id.title_ok);
        titleAdd = (ImageView) this.findViewById(R.id.title_add);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes room for the keyboard and STATE_HIDDEN keeps it closed on entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        com.lanleto.AppState.getInstance();
        // Must precede setContentView, which subclasses call after super.onCreate.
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
        // Registration repeats on each resume; unregistering happens only in onDestroy.
        this.registerReceiver(exitReceiver, filter);
        isRegistered = true;
    }

    @Override
    public void onDestroy() {
        if (isRegistered) {
            this.unregisterReceiver(exitReceiver);
            isRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Its public signature taking a View fits a layout's android:onClick attribute.
     */
    public void return_btn(View v) {
        finish();
    }
}
