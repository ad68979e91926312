/*
 * Application setup for the Weex app. CreateProcess runs the superclass work and WXInti.init, then
 * registers the BRAgent and upgrade modules. It then calls registerTesla to map script-visible
 * module and tag names to native classes, and stores a version entry on first run. onCreate
 * initializes the telecom SDK and starts the Welvilio agent with a fixed token and config URL.
 * registerXinGe sets up push registration and saves the resulting device token.
 */
package com.lanrelor.westlake;

import android.util.Log;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.welvilio.agent.android.Welvilio;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.lanrelor.tesla.bragent.BRAgentModule;
import com.lanrelor.westlake.module.CommonModule;
import com.lanrelor.westlake.module.ContactsModule;
import com.lanrelor.westlake.module.TelecomModule;
import com.lanrelor.westlake.searchbar.TSLSearchBar;
import com.lanrelor.westlake.webview.TSLWebC;

import java.util.HashMap;
import java.util.Map;

import tesla.lanrelor.com.bluetoothkit.yKCare.weex_module.yKCare_BlueTooth;
import tesla.lanrelor.com.teslapatch.UpgradeModule;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXCell;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXHeader;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXListComponent;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXLoading;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXRefresh;
import tesla.ucmed.com.teslaui.Components.webview.TSLWebViewModule;
import tesla.ucmed.com.teslaui.Modules.WXListViewModule;
import tesla.ucmed.com.teslaui.WXApplication;
import tesla.ucmed.com.teslaui.WXInti;
import tesla.ucmed.com.tslpushplugin.Xg_app;

public class communityApplication extends WXApplication {

    @Override
    public void CreateProcess()
    {
        // The superclass step runs before any registration below.
        super.CreateProcess();


        WXInti.init(this);


//如需使用持久数据存贮，使用 BBStorage 【com.ixrerex.lanrelor.bbstorage】




        BRAgentModule.init();
        //升级模块
        UpgradeModule.init();

        //模块注册
        this.registerTesla();

        //如需使用长连接推送，使用 TLSPush 【tesla.ucmed.com.tslpushplugin】


        //=================初始化数据开始==================     *此处为业务逻辑，需灵活处理*
        if (SharedPreferencesUtil.get("version_code_xxxxxx")==null)
        {
            // Written only when the key is absent, so the pkg_id value from the first run is kept
            // on later launches.
            SharedPreferencesUtil.put("version_code_xxxxxx",getString(R.string.pkg_id));
        }
        //=================初始化数据结束==================     *此处为业务逻辑，需灵活处理*


    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化电信SDK
        TelecomModule.init(getApplicationContext());

        // Passes the application itself as the context, so the agent starts when the process is
        // created, separately from BRAgentModule.start.
        Welvilio.withApplicationToken("YOUR_WELVILIO_APP_TOKEN")
                .withConfigUrl("https://apm.example/config/")
                .withNougatEnable(true)//设置从Android N开始的数据采集链接的捕获机制
                .withAsynchronismEnabled(true)//开启异步检查
                .start(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void registerTesla(){

        // All registrations share one try block: the first WXException skips every registration
        // after it and is only printed.
        try {
            //通讯录
            WXSDKEngine.registerModule("contacts", ContactsModule.class);
            //蓝牙控制模块
            WXSDKEngine.registerModule("bluetooth", yKCare_BlueTooth.class);
            //电信SDK
            WXSDKEngine.registerModule("TelecomUtil", TelecomModule.class);
            //公共模块
            WXSDKEngine.registerModule("CommonUtil", CommonModule.class);

            //webPlus
            WXSDKEngine.registerModule("tsl-webview", TSLWebViewModule.class);
            // Components here, and in the calls below, are tag names used in templates; the
            // registerModule calls above name modules that script calls.
            WXSDKEngine.registerComponent("tsl-web", TSLWebC.class);

            //TslListView
            WXSDKEngine.registerModule("TSLRefresh", WXListViewModule.class);
            WXSDKEngine.registerComponent("tsl-header", WXHeader.class);
            WXSDKEngine.registerComponent("tsl-refresh", WXRefresh.class);
            WXSDKEngine.registerComponent("tsl-loading", WXLoading.class);
            // Only tsl-cell passes true as the third registerComponent argument; tsl-listview and
            // tsl-searchbar pass false.
            WXSDKEngine.registerComponent("tsl-cell", WXCell.class, true);
            WXSDKEngine.registerComponent("tsl-listview", WXListComponent.class, false);


            //tsl-searchbar
            WXSDKEngine.registerComponent("tsl-searchbar", TSLSearchBar.class, false);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }


    private void registerXinGe(){
        Log.w("TPush", "+++ register push begin");
        // Turns on push SDK debug logging for this context.
        XGPushConfig.enableDebug(this, true);

        // Uses the mInstance inherited from WXApplication and the launcher icon resource.
        Xg_app.init(this, this.mInstance, R.mipmap.ic_launcher);

        Xg_app.register(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess. token:" + data);
                Map<String,Object> supportMap = new HashMap<>();
                supportMap.put("deviceToken",data);
                // The token's toString is stored under "deviceToken", which is the value other
                // code reads from storage.
                SharedPreferencesUtil.put("deviceToken",data.toString());

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:" + msg);
                // On failure the stored token is overwritten with an empty string, so a token from
                // an earlier success does not remain.
                SharedPreferencesUtil.put("deviceToken","");
                Map<String,Object> supportMap = new HashMap<>();
                supportMap.put("errCode",errCode);
                supportMap.put("msg",msg);
            }
        });

    }
}
