/*
 * Base activity for screens that talk to a remote service. On creation it takes the AppState
 * singleton, sets the soft-input mode and no-title window feature, and builds url, namespace and
 * soap_action by putting the w_ip string resource before three other resources. While the screen
 * lives it listens for the "ExitApp" broadcast action and unregisters in onDestroy. Subclasses
 * call initTitle after setting their layout to bind the shared title-bar views, and use the public
 * maps and list for their own data.
 */
package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonActivity extends BaseActivity {
    public AppState application;
    public String namespace;
    public String url;
    public String soap_action;
    /**
     * Both string maps are created empty for each instance; nothing in this class fills them.
     */
    public HashMap<String, String> paraMap = new HashMap<String, String>();
    public HashMap<String, String> ret = new HashMap<String, String>();
    public String responseXml = "";
    public TextView title_bean;
    public TextView title_ok;
    public ImageView title_add;
    public RelativeLayout qryBtnLayout;
    /**
     * Starts null, unlike the two maps, so a subclass must assign it before use.
     */
    public ArrayList<HashMap<String, String>> datalist;
    protected View mainActionBarView;
    protected TextView actionBarReturnText;
    protected ImageView return_main;
    protected ImageView progress;
    /**
     * Records whether the receiver was registered, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    protected boolean isReg = false;
    protected boolean needLogin = true;
    protected boolean customProgess = false;
    protected boolean shouldShowMenuFlag = false;
    /**
     * The receiver is built with this activity, so it can act on this screen when "ExitApp"
     * arrives.
     */
    private BroadcastReceiver broadcastReceiver = new CommonActivityCloseReceiver(this);

    /**
     * 初始化标题栏控件
     */
    public void initTitle() {
        // Must run after setContentView; findViewById returns null for any of these ids that the
        // layout lacks.
        title_bean = (TextView) this.findViewById(R.id.title_bean);
        title_ok = (TextView) this.findViewById(R.id.title_ok);
        title_add = (ImageView) this.findViewById(R.id.title_add);
        qryBtnLayout = (RelativeLayout) this.findViewById(R.id.title_qry_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first, so BaseActivity has already traced the call and read the screen size.
        super.onCreate(savedInstanceState);
        application = com.lanleto.AppState.getInstance();

        // ADJUST_RESIZE shrinks the window to make room for the keyboard, and STATE_HIDDEN keeps
        // the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestWindowFeature must come before any content is set, or Android throws; subclasses
        // therefore call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each address is w_ip followed by its own suffix resource, so changing w_ip moves all
        // three at once.
        url = getString(R.string.w_ip) + getString(R.string.w_url);
        namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
        soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);

    }

    /**
     * These three methods are empty hooks; calling them does nothing unless a subclass overrides
     * them.
     */
    protected void setActionBarText(String text) {
    }

    public void setWaitView() {
    }

    public void setWaitViewGone() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration runs on every resume, while unregistering happens only in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        registerReceiver(broadcastReceiver, filter);
        isReg = true;
    }

    @Override
    public void onDestroy() {
        // Guarded by isReg so a screen destroyed before its first resume does not unregister a
        // receiver it never registered.
        if (isReg) {
            this.unregisterReceiver(broadcastReceiver);
            isReg = false;
        }
        super.onDestroy();
    }

    /**
     * The public method taking a View lets a layout's android:onClick attribute name it.
     */
    public void return_btn(View v) {
        finish();
    }
}
