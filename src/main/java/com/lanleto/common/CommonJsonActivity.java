/*
 * JSON counterpart of CommonActivity: the same AppState lookup, window setup, address building
 * from the w_ip resource, title-bar binding and "ExitApp" receiver handling. Results are held as a
 * fastjson JSONObject and JSONArray instead of string maps, and the empty setActionBarText and
 * setWaitView hooks are not declared here. Subclasses call initTitle after their layout is set.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.AppState;
import com.lanleto.R;

import java.util.HashMap;

public class CommonJsonActivity extends BaseActivity {
    public AppState application;
    public String namespace;
    public String url;
    public String soap_action;
    public HashMap<String, String> paraMap = new HashMap<String, String>();
    /**
     * Starts as an empty JSONObject, while datalist starts null and must be assigned before use.
     */
    public JSONObject ret = new JSONObject();
    public String responseJson = "";
    public TextView title_bean;
    public TextView title_ok;
    public ImageView title_add;
    public RelativeLayout qryBtnLayout;
    public JSONArray datalist;
    protected View mainActionBarView;
    protected TextView actionBarReturnText;
    protected ImageView return_main;
    protected ImageView progress;
    /**
     * Records registration, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    protected boolean isReg = false;
    protected boolean needLogin = true;
    protected boolean customProgess = false;
    protected boolean shouldShowMenuFlag = false;
    /**
     * The receiver holds this activity so it can act on it when "ExitApp" is broadcast.
     */
    private BroadcastReceiver broadcastReceiver = new CommonJsonCloseReceiver(this);

    /**
     * 初始化标题栏控件
     */
    public void initTitle() {
        // Needs the layout already set; an id the layout lacks leaves its field null.
        title_bean = (TextView) this.findViewById(R.id.title_bean);
        title_ok = (TextView) this.findViewById(R.id.title_ok);
        title_add = (ImageView) this.findViewById(R.id.title_add);
        qryBtnLayout = (RelativeLayout) this.findViewById(R.id.title_qry_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has run by now, so tracing and the screen-size read are done.
        application = com.lanleto.AppState.getInstance();

        // The window resizes for the keyboard, which stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All three addresses share the w_ip prefix, each with its own suffix resource.
        url = getString(R.string.w_ip) + getString(R.string.w_url);
        namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
        soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);

    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        // Registered on every resume and unregistered only once, in onDestroy.
        this.registerReceiver(broadcastReceiver, filter);
        isReg = true;
    }

    @Override
    public void onDestroy() {
        // Skips unregistering when no registration happened, e.g. a screen destroyed before it was
        // resumed.
        if (isReg) {
            this.unregisterReceiver(broadcastReceiver);
            isReg = false;
        }
        super.onDestroy();
    }

    /**
     * A public method taking a View, so layout XML can bind it through android:onClick.
     */
    public void return_btn(View v) {
        finish();
    }
}
