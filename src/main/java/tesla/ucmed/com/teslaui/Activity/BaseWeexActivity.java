/*
 * Hosts one Weex page per activity. onCreate reads intent extras to set hardware acceleration,
 * status bar colouring and orientation, then inflates the container. getIntentData then resolves
 * the page path, and renderProcess loads and renders the script. The script source depends on the
 * configured bundle mode: a remote URL, a decrypted packaged asset, a decrypted downloaded file,
 * or a web bundle URL. renderProcess also registers a local broadcast receiver that clears image
 * caches, recreates the Weex instance and renders the same page again. Both rendering paths share
 * the url and option fields set in getIntentData, so getIntentData must run before renderProcess.
 * Back presses are routed into the page's script through registered modules rather than finishing
 * the activity directly.
 */
package tesla.ucmed.com.teslaui.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import java.io.File;
import java.math.BigInteger;

import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.commons.AbstractWeexActivity;
import tesla.ucmed.com.teslaui.util.AndroidBug5497Workaround;
import tesla.ucmed.com.teslaui.util.AppManager;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.ImmergeUtils;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;
import tesla.ucmed.com.teslaui.util.StatusBarUtil;

/**
 * Function: 重写weex实例Activity
 */

@Instrumented
public class BaseWeexActivity extends AbstractWeexActivity {
    /**
     * Set by getIntentData from the first path segment of url, with any .js removed; empty until
     * then.
     */
    public String TAG="";
    /**
     * When non-null, onBackPressed goes through TSLContainer.notifyBack instead of popping; only
     * its presence is checked, and it is never invoked here.
     */
    private JSCallback back_jscallback;
    public void setBack_jscallback(JSCallback back_jscallback) {
        this.back_jscallback = back_jscallback;
    }

    /**
     * Created and registered only in renderProcess when url is non-empty; unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mReloadReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with endTraceActivity on both branches at the end of onCreate.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        //启用硬件加速
         String hardwareAcceleratedstr= getIntent().getStringExtra("hardwareAccelerated");
        Boolean hardwareAccelerated=false;
        // A non-empty extra wins: "true" in any letter case enables acceleration, and any other
        // text such as "yes" disables it. An absent or empty extra falls back to the
        // R.bool.hardwareAccelerated resource.
        if(hardwareAcceleratedstr!=null&&!hardwareAcceleratedstr.equals("")){
            hardwareAccelerated=hardwareAcceleratedstr.toLowerCase().equals("true");
        }else {
            hardwareAccelerated= getResources().getBoolean(R.bool.hardwareAccelerated);
        }
        if(hardwareAccelerated){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        String immergeColor=getIntent().getStringExtra("immergeColor");
        // Uses R.color.immergeColor when the extra is missing or WXResourceUtils cannot parse it.
        int immColor=WXResourceUtils.getColor(immergeColor,getResources().getColor(R.color.immergeColor));

        // A white bar needs dark status-bar text to stay readable, and the platform offers that
        // only from API 23 (M). Below M, a 40% alpha bar is used instead of a white one.
        if(immColor==Color.WHITE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                ImmergeUtils.immerge(this,immColor);
                StatusBarUtil.StatusBarLightMode(this);
                ImmersionBar.with(this)
                        .statusBarColorInt(immColor)
                        .flymeOSStatusBarFontColor("#000000")
                        .statusBarDarkFont(true)
                        .init();
            }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT||!Build.MANUFACTURER.equals("HUAWEI")) {
                ImmersionBar.with(this)
                        .statusBarAlpha(0.4f)  // 透明度
                        .init();
            }

        }else {
            // Any non-white colour is applied as-is, with light status-bar text.
            ImmergeUtils.immerge(this,immColor);
            StatusBarUtil.StatusBarDarkMode(this);
            ImmersionBar.with(this)
                    .statusBarColorInt(immColor)
                    .flymeOSStatusBarFontColor("#ffffff")
                    .statusBarDarkFont(false)
                    .init();
        }


        // Only the exact value "landscape" forces landscape. Null or any other value leaves type
        // 1, which has no switch case, so the existing orientation setting stays in effect.
        String screenOrientation=  getIntent().getStringExtra("screenOrientation");
        int type=1;
        if(screenOrientation==null){
            type=1;
        }else {
            if(screenOrientation.equals("landscape")){
                type=0;
            }else {
                type=1;
            }
        }
        switch (type) {
            case 0:
                //横屏
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }


        // Pan mode shifts the window to keep the focused input visible instead of resizing the
        // Weex container.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_base);
        // The container must be set before rendering, because renderProcess draws the page into
        // it.
        setContainer((ViewGroup)findViewById(R.id.container));

        // Without CPU support for the Weex native library, no page is rendered, the activity is
        // not added to AppManager, and only a toast is shown.
        if(WXSoInstallMgrSdk.isCPUSupport()){
            getIntentData();
            renderProcess();
            AppManager.addActivity(this);
            ActivityInfo.endTraceActivity(getClass().getName());
        }
        else{
            Toast.makeText(this,R.string.cpu_not_support_tip,Toast.LENGTH_LONG).show();
            ActivityInfo.endTraceActivity(getClass().getName());
        }

    }
    public void assistActivity() {
        // Applies AndroidBug5497Workaround to this activity for callers that need it; nothing in
        // this class calls it.
        AndroidBug5497Workaround.assistActivity(this);

    }

    public boolean canAssistBack=true;

    public String url;
    public String option="";
    public String callbackid;
    /**
     * Example: the extra "home/index" gives TAG "home" and url "home/index.js". A missing or empty
     * extra uses the R.string.index_page resource. option and callbackid stay null when their
     * extras are absent.
     */
    public void getIntentData() {
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getResources().getString(R.string.index_page);
        }
            // TAG is computed before the suffix is appended, so "index.js" splits to "index.js"
            // and the replace leaves "index".
            TAG=url.split("/")[0].replace(".js","");
        if(!url.endsWith(".js")){
            url=url+".js";
        }
        option = getIntent().getStringExtra("option");
        callbackid=getIntent().getStringExtra("callbackid");
    }
    /**
     * Expects url from getIntentData. An empty url renders nothing and registers no reload
     * receiver.
     */
    public void renderProcess(){
        if(!TextUtils.isEmpty(url)){
            // Any url starting with "http", https included, is fetched directly and ignores the
            // bundle mode.
            if(url.startsWith("http")){
                renderPageByURL(url, option);
            }else {
                // An unrecognised bundle mode reaches default and renders nothing, yet the reload
                // receiver below is still registered.
                switch (Bundle_confing.getUse_bundle()){
                    case "assets_bundle":
                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url, option);
                        break;
                    case "context_bundle":
                        if (new File(Bundle_confing.getContext_url_js(url)).exists()){
                            // Compares the app's pkg_id with the stored version code, treating a
                            // missing value as "0". compareTo returns 1 only when pkg_id is
                            // strictly greater (e.g. 12 vs 10), and then the packaged asset is
                            // used. Equal or lower (e.g. 12 vs 12) loads the downloaded file. Both
                            // strings must be decimal integers, or BigInteger throws.
                            if (new BigInteger(getString(R.string.pkg_id)).compareTo(new BigInteger(SharedPreferencesUtil.get("version_code_xxxxxx") == null ? "0" : (String) SharedPreferencesUtil.get("version_code_xxxxxx")))==1){
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url, option);
                            }else {
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadFile(   Bundle_confing.getContext_url_js(url), this))  , url, option);
                            }

                        }else {
                            // No downloaded file exists, so the packaged asset is rendered.
                            renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url, option);
                        }
                        break;
                    case "web_bundle":
                        renderPageByURL(Bundle_confing.getWeb_js(url), option);
                        break;
                    default:
                        break;
                }
            }
            // Reads url and option when the broadcast arrives, so it reloads the page this
            // activity was opened with.
            mReloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //加在前面，点击刷新就一定先清理图片缓存
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.get(getBaseContext()).clearDiskCache();
                        }
                    }).start();
                    // Memory cache clearing must run on the main thread, where onReceive is
                    // delivered.
                    Glide.get(getBaseContext()).clearMemory();

                    // A fresh instance is created before rendering, so the reload does not reuse
                    // the previous page's instance. The branch below follows the same source
                    // choice as renderProcess, using BaseWeexActivity.this as the context from
                    // inside the receiver.
                    createWeexInstance();
                    if (url.startsWith("http")){
                        renderPageByURL(url, option);
                    }else {
                        switch (Bundle_confing.getUse_bundle()){
                            case "assets_bundle":
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), BaseWeexActivity.this)), url, option);
                                break;
                            case "context_bundle":
                                if (new File(Bundle_confing.getContext_url_js(url)).exists()){
                                    if (new BigInteger(getString(R.string.pkg_id)).compareTo(new BigInteger(SharedPreferencesUtil.get("version_code_xxxxxx") == null ? "0" : (String) SharedPreferencesUtil.get("version_code_xxxxxx")))==1){
                                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), BaseWeexActivity.this)), url, option);
                                    }else{
                                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadFile(  Bundle_confing.getContext_url_js(url), BaseWeexActivity.this)), url, option);
                                    }
                                }else {
                                    renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), BaseWeexActivity.this)), url, option);
                                }
                                break;
                            case "web_bundle":
                                renderPageByURL(Bundle_confing.getWeb_js(url), option);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            // Only local broadcasts with action js_framework_reload reach this receiver; one is
            // registered per renderProcess call.
            LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver, new IntentFilter(
                    "js_framework_reload"));
        }


    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver created in renderProcess so reload broadcasts stop once the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        if(back_jscallback!=null){
            JSONArray array=new JSONArray();

            // The empty array passes no arguments; how to go back is left to the page's
            // TSLContainer module, and the activity does not finish itself here.
            WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(mInstance.getInstanceId(), "TSLContainer", "notifyBack", array);
        }else{
            // Without a script back handler, the navigator module pops the page.
            // super.onBackPressed is called on neither branch.
            WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(mInstance.getInstanceId(), "navigator", "pop", new JSONArray());
        }
    }
}
