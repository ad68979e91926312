// Stands in for Weex's com.taobao.weex.WXSDKManager: the live instances by id, the adapters of the
// InitConfig, the main-thread handler, and events sent to a page's script.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.WXRenderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKManager {
    private static final WXSDKManager sManager = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final AtomicInteger mNextId = new AtomicInteger(1);
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final WXRenderManager mRenderManager = new WXRenderManager();
    private InitConfig mConfig = new InitConfig();

    public static WXSDKManager getInstance() {
        return sManager;
    }

    void setInitConfig(InitConfig config) {
        mConfig = config;
    }

    String register(WXSDKInstance instance) {
        String id = String.valueOf(mNextId.getAndIncrement());
        mInstances.put(id, instance);
        return id;
    }

    void unregister(String instanceId) {
        mInstances.remove(instanceId);
        mRenderManager.removeRenderStatement(instanceId);
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public WXBridgeManager getWXBridgeManager() {
        return WXBridgeManager.getInstance();
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mConfig.imgAdapter;
    }

    public URIAdapter getURIAdapter() {
        return mConfig.uriAdapter;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        fireEvent(instanceId, ref, type, params, null);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params, domChanges);
        }
    }
}
