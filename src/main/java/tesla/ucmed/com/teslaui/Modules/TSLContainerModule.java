/*
 * Lets Java code push data to a Weex page by name and keeps a page's back handler. registerNotify
 * stores callbacks in a static map shared by every module instance. notify calls the callback
 * under a given name and keeps it alive for later calls. registerBack stores a callback here and
 * in the hosting BaseWeexActivity, and notifyBack invokes it.
 */
package tesla.ucmed.com.teslaui.Modules;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.Activity.BaseWeexActivity;

public class TSLContainerModule extends WXModule {
    public static Map<String, JSCallback> map = new HashMap<>();

    //注册回调通知
    @JSMethod(uiThread = false)
    public static void registerNotify(String func_name, JSCallback jsCallback) {
        // Registering the same name again replaces the earlier callback.
        map.put(func_name, jsCallback);
    }

    //从JAVA向js透传数据
    @JSMethod(uiThread = false)
    public static void notify(String func_name, Object o) {
        if (map.get(func_name) != null) {
            map.get(func_name).invokeAndKeepAlive(o);
        }
    }

    /*注册返回函数*/
    private JSCallback backjscallback;

    @JSMethod(uiThread = false)
    public void registerBack(JSCallback jsCallback) {
        backjscallback = jsCallback;
        ((BaseWeexActivity) mWXSDKInstance.getContext()).setBack_jscallback(jsCallback);
    }

    /*通知返回函数*/
    @JSMethod(uiThread = false)
    public void notifyBack(Object o) {
        if (backjscallback != null) {
            backjscallback.invokeAndKeepAlive(o);
        }
    }
}
