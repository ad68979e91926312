// Stands in for Weex's com.taobao.weex.bridge.WXBridgeManager: the bridge between a page's script and the
// native side. Calls from the script reach a registered module's @JSMethod by name (callModuleMethod);
// events and callbacks to the script are kept by the instance, since no script runs here.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKManager;

import java.util.Map;

public class WXBridgeManager {
    private static final WXBridgeManager sManager = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return sManager;
    }

    /**
     * Calls method of the module registered as module, made for the instance, with the arguments of a
     * page's script: JSON values, or callback ids (strings) where the method takes a JSCallback; a
     * JSCallback object is handed on as it is.
     */
    public Object callModuleMethod(String instanceId, String module, String method, JSONArray arguments) {
        return WXModuleManager.callModuleMethod(instanceId, module, method, arguments);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data) {
        fireEvent(instanceId, ref, type, data, null);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        WXSDKManager.getInstance().fireEvent(instanceId, ref, type, data, domChanges);
    }

    public void fireEventOnNode(String instanceId, String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        WXSDKManager.getInstance().fireEvent(instanceId, ref, type, data, domChanges);
    }
}
