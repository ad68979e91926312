// Stands in for Weex's com.taobao.weex.WXSDKInstance: one page. It holds its context and render listener;
// render and renderByUrl keep the bundle and, since no script runs here, hand the listener an empty root
// view and success. What the page's script would receive (events, global events, callbacks) is kept in
// getMessagesToScript(). It hands the activity's life cycle on to the modules made for it.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXSDKInstance {
    public static final String BUNDLE_URL = "bundleUrl";
    private Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl = "";
    private String mTemplate;
    private boolean mRendered;
    private boolean mDestroyed;
    private final List<JSONObject> mMessagesToScript = new CopyOnWriteArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = WXSDKManager.getInstance().register(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public WXSDKInstance createNestedInstance(NestedContainer container) {
        return new WXSDKInstance(mContext);
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public int getViewPortWidth() {
        return 750;
    }

    public void render(String template) {
        render("default", template, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (mRendered || TextUtils.isEmpty(template)) {
            return;
        }
        if (options != null && options.get(BUNDLE_URL) != null) {
            mBundleUrl = options.get(BUNDLE_URL).toString();
        } else if (TextUtils.isEmpty(mBundleUrl) && pageName != null) {
            mBundleUrl = pageName;
        }
        mTemplate = template;
        renderInternal();
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, flag);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, flag);
    }

    /** The bundle at the url is the page's script, which does not run here: only the url is kept. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (mRendered || TextUtils.isEmpty(url)) {
            return;
        }
        mBundleUrl = url;
        renderInternal();
    }

    private void renderInternal() {
        mRendered = true;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                listener.onViewCreated(WXSDKInstance.this, new FrameLayout(mContext));
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                listener.onRenderSuccess(WXSDKInstance.this, metrics.widthPixels, metrics.heightPixels);
            }
        });
    }

    public Uri rewriteUri(Uri uri, String type) {
        URIAdapter adapter = WXSDKManager.getInstance().getURIAdapter();
        return adapter == null ? uri : adapter.rewrite(this, type, uri);
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return WXSDKManager.getInstance().getIWXImgLoaderAdapter();
    }

    /** What the page's script would receive: events on nodes, global events and callback answers. */
    public List<JSONObject> getMessagesToScript() {
        return mMessagesToScript;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        fireEvent(ref, type, data, null);
    }

    /** domChanges ("attrs", "styles") are what the event changed of the element: its dom takes them. */
    public void fireEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mInstanceId, ref);
        if (domChanges != null && component != null && component.getDomObject() != null) {
            putAll(component.getDomObject().getAttrs(), domChanges.get("attrs"));
            putAll(component.getDomObject().getStyles(), domChanges.get("styles"));
        }
        JSONObject message = new JSONObject();
        message.put("ref", ref);
        message.put("type", type);
        message.put("data", data);
        mMessagesToScript.add(message);
    }

    @SuppressWarnings("unchecked")
    private static void putAll(Map<String, Object> target, Object changes) {
        if (changes instanceof Map) {
            target.putAll((Map<String, Object>) changes);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        JSONObject message = new JSONObject();
        message.put("globalEvent", eventName);
        message.put("data", params);
        mMessagesToScript.add(message);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : WXModuleManager.getModules(mInstanceId)) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityResume() {
        for (WXModule module : WXModuleManager.getModules(mInstanceId)) {
            module.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule module : WXModuleManager.getModules(mInstanceId)) {
            module.onActivityPause();
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : WXModuleManager.getModules(mInstanceId)) {
            module.onActivityDestroy();
        }
        destroy();
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        WXModuleManager.destroyInstanceModules(mInstanceId);
        WXSDKManager.getInstance().unregister(mInstanceId);
    }
}
