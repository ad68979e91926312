/*
 * Hosts the start page of the Weex app. On creation it stores the screen height minus the status
 * bar in ScreenUtil.NoBarHeight. It then renders the page named by Bundle_confing.getIndex(),
 * either by URL or from a source chosen by Bundle_confing.getUse_bundle(). A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, recreates the Weex instance and
 * repeats the same render whenever a "js_framework_reload" broadcast arrives. The url field is
 * shared between the first render and that receiver.
 */
package tesla.ucmed.com.teslaui.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.taobao.weex.WXSDKInstance;

import java.io.File;

import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.commons.AbstractWeexActivity;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.ScreenUtil;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;

@Instrumented
public class IndexActivity extends AbstractWeexActivity {
    private static final String TAG = "IndexActivity";
    /**
     * Created and registered in onCreate; onDestroy unregisters it, so onCreate must have run
     * before onDestroy.
     */
    private BroadcastReceiver mReloadReceiver;
    /**
     * Index path read once in onCreate and read again by the reload receiver, which is why it is
     * kept as a field.
     */
    String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The trace start and end calls bracket all of onCreate, including the first render and
        // the receiver registration.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The container view is set before any render call below.
        setContainer((ViewGroup) findViewById(R.id.container));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int DisplayHeight;
        DisplayHeight = dm.heightPixels;
        int barHeight = getBarHeight();
        // Usable height below the status bar, shared through a static field; for example, a 1920
        // px display with a 72 px bar gives 1848.
        ScreenUtil.NoBarHeight = (DisplayHeight - barHeight);
        url = Bundle_confing.getIndex();
        // An index starting with "http" is loaded remotely as it stands, and the bundle mode is
        // ignored.
        if (url.startsWith("http")) {
            renderPageByURL(url);
        } else {
            // The bundle mode picks the source; a value matching none of the three cases renders
            // nothing.
            switch (Bundle_confing.getUse_bundle()) {
                case "web_bundle":
                    renderPageByURL(Bundle_confing.getWeb_js(url));
                    break;
                case "assets_bundle":
                    // Asset text is passed through SimpleCrypto.config_dectypt before rendering,
                    // with url kept as the page name.
                    renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url);
                    break;
                case "context_bundle":
                    // Prefers the file at the context path when it exists, otherwise falls back to
                    // the same asset that assets_bundle uses.
                    if (new File(Bundle_confing.getContext_url_js(url)).exists()) {
                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), IndexActivity.this)), url);
                    } else {
                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url);
                    }
                    break;
            }
        }
        mReloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The Weex instance is recreated first, then the same source selection as in
                // onCreate runs again.
                createWeexInstance();
                if (url.startsWith("http")) {
                    renderPageByURL(url);
                } else {
                    switch (Bundle_confing.getUse_bundle()) {
                        case "web_bundle":
                            renderPageByURL(Bundle_confing.getWeb_js(url));
                            break;
                        case "assets_bundle":
                            renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), IndexActivity.this)), url);
                            break;
                        case "context_bundle":
                            if (new File(Bundle_confing.getContext_url_js(url)).exists()) {
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), IndexActivity.this)), url);
                            } else {
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), IndexActivity.this)), url);
                            }
                            break;
                    }
                }
            }
        };
        // Only broadcasts sent through LocalBroadcastManager in this app with action
        // js_framework_reload trigger the reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver, new IntentFilter("js_framework_reload"));
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it LocalBroadcastManager would keep a
        // reference to this activity after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
        super.onDestroy();
    }


    /**
     * Reads the platform dimen status_bar_height in pixels; returns 0 when the identifier lookup
     * finds no such resource.
     */
    public int getBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * A successful render needs no further handling here.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Errors are only logged, with the error code used as the log tag.
        Log.i(errCode, msg);
    }
}
