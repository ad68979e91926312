/*
 * Application subclass that sets up the Weex environment and one shared WXSDKInstance when the
 * process starts. It counts started activities and tells TSLNavigationModule only when that count
 * moves between zero and one, that is, when the app enters or leaves the foreground. The shared
 * instance reports its own render events back to this class, which fires the global "AppdidLaunch"
 * event on render success. renderAppJs picks where App.js comes from, based on Bundle_confing, and
 * works only while the instance exists, between onCreate and onTerminate.
 */
package tesla.ucmed.com.teslaui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;

import com.ixrerex.lanrelor.bbnet.BBNetStatusReceiver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.File;

import tesla.ucmed.com.teslaui.Modules.TSLNavigationModule;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;

public class WXApplication extends Application implements IWXRenderListener {

    /**
     * Static and shared across the app; it is null before onCreate and again after onTerminate,
     * which is why renderAppJs checks it.
     */
    public static WXSDKInstance mInstance;
    private  View appView;
    // 处于前台的 Activity 数量
    public static int mCount = 0;
    /**
     * The bundle file name passed to every Bundle_confing path lookup; in the web case it is also
     * used as the page name.
     */
    public String  AppJs = "App.js";


    @Override
    public void onCreate() {
        super.onCreate();
        // Engine setup runs before the instance is created further down, so the instance is built
        // only after registration has been attempted.
        CreateProcess();
        initActivity(); //初始化生命周期
        registerReceiver(new BBNetStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)); //网络状态变化通知页面
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);//页面初始化生命周期监听

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Fired before the listener is cleared and the instance destroyed, while the instance can
        // still deliver the event.
        mInstance.fireGlobalEventCallback("AppWillTerminate",null);
        mInstance.registerRenderListener(null);
        mInstance.destroy();
        // Clearing the static field makes any later renderAppJs call do nothing.
        mInstance = null;
    }

    private void initActivity(){
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Notifications go out only on the 0→1 and 1→0 transitions: moving from activity A
                // to B starts B (count 2) before A stops (count 1), so the switch never reports a
                // background state.
                mCount++;
                if (mCount == 1) {
                    TSLNavigationModule.notifyAppCount(mCount);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mCount--;
                if (mCount == 0) {
                    TSLNavigationModule.notifyAppCount(mCount);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }




    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.d("life","endrender");
        appView = view;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Uses the static instance instead of the parameter; they are the same object, because
        // this listener is registered only on mInstance.
        mInstance.fireGlobalEventCallback("AppdidLaunch",null);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    public void CreateProcess(){
        WXInti.init(this);
    }


    public void renderAppJs(){
        Log.d("life","startrender");
        if (mInstance != null) {
            // The config value chooses the source; any value other than the three cases falls to
            // default and renders nothing.
            switch ( Bundle_confing.getUse_bundle()) {
                case "assets_bundle":
                    // The asset text is passed through SimpleCrypto.config_dectypt, and its result
                    // is what gets rendered.
                    mInstance.render(SimpleCrypto.config_dectypt(FileUtil.loadAsset( Bundle_confing.getAssets_js(AppJs) , this)));
                    break;
                case "context_bundle":
                    File jsfile = new File( Bundle_confing.getContext_url_js(AppJs) );
                    // A bundle file on disk takes precedence; when it is absent, the app falls
                    // back to the copy shipped in assets, read the same way as the assets_bundle
                    // case.
                    if(jsfile.exists()){
                        mInstance.render(SimpleCrypto.config_dectypt(FileUtil.loadFile( Bundle_confing.getContext_url_js(AppJs) , this)));
                    }else{
                        mInstance.render(SimpleCrypto.config_dectypt(FileUtil.loadAsset( Bundle_confing.getAssets_js(AppJs) , this)));
                    }
                    break;
                case "web_bundle":
                    // Rendered straight from a URL with no options, empty init data and the
                    // APPEND_ASYNC strategy; unlike the other branches, no config_dectypt step is
                    // applied here.
                    mInstance.renderByUrl( Bundle_confing.getWeb_js(AppJs), AppJs, null, "", WXRenderStrategy.APPEND_ASYNC);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs the setup that needs them.
        MultiDex.install(this);
    }
}
