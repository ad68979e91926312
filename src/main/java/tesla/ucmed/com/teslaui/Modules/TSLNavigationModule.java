package tesla.ucmed.com.teslaui.Modules;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.Activity.BaseWeexActivity;
import tesla.ucmed.com.teslaui.Activity.NoBackBaseActivity;

/**
 * 路由跳转模块: push opens a page in a new activity, pop closes the page and hands its result to
 * the callback of the push that opened it.
 */
public class TSLNavigationModule extends WXModule {
    /** Callbacks of the pages opened by push, by the "callbackid" their activity carries. */
    private static final Map<String, JSCallback> callbacks = new HashMap<>();
    /**
     * Ids start at 1 and only grow, so each push gets a fresh key. The map is static, so a
     * callback outlives the pushing module.
     */
    private static int nextCallbackId = 0;

    /**
     * Options: url (required), option (the page's data), and for the activity immergeColor,
     * screenOrientation, hardwareAccelerated; noBack "true" opens a page Back cannot close.
     */
    @JSMethod(uiThread = true)
    public void push(Map<String, Object> options, JSCallback callback) {
        if (options == null || options.get("url") == null) {
            return;
        }
        // Only the text "true" (a string or a boolean) selects NoBackBaseActivity.
        boolean noBack = "true".equals(String.valueOf(options.get("noBack")));
        Intent intent = new Intent(mWXSDKInstance.getContext(), noBack ? NoBackBaseActivity.class : BaseActivity.class);
        for (String key : new String[]{"url", "option", "immergeColor", "screenOrientation", "hardwareAccelerated"}) {
            if (options.get(key) != null) {
                // Only options that are present are copied, each as its String.valueOf text.
                intent.putExtra(key, String.valueOf(options.get(key)));
            }
        }
        if (callback != null) {
            String callbackid = String.valueOf(++nextCallbackId);
            // The entry leaves the map only through pop from the opened page.
            callbacks.put(callbackid, callback);
            intent.putExtra("callbackid", callbackid);
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Closes the calling page; the result goes to the callback of the push that opened it.
     */
    @JSMethod(uiThread = true)
    public void pop(Object result) {
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // Only a BaseWeexActivity carries a callbackid; other activities just close.
        if (activity instanceof BaseWeexActivity) {
            // Removed before it is invoked, so one push is answered at most once.
            JSCallback callback = callbacks.remove(((BaseWeexActivity) activity).callbackid);
            if (callback != null) {
                callback.invoke(result);
            }
        }
        activity.finish();
    }

    /**
     * Pages hear through TSLContainer.registerNotify("notifyAppCount") when the app comes to the
     * foreground (1) or goes to the background (0).
     */
    public static void notifyAppCount(int count) {
        TSLContainerModule.notify("notifyAppCount", count);
    }
}
