// Stands in for Weex's com.taobao.weex.bridge.SimpleJSCallback: a callback id the page's script passed; what
// is invoked on it goes to the instance's script side (kept by the instance, since no script runs here).
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

public class SimpleJSCallback implements JSCallback {
    private final String mInstanceId;
    private final String mCallbackId;
    private boolean mInvoked;

    public SimpleJSCallback(String instanceId, String callbackId) {
        mInstanceId = instanceId;
        mCallbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
        send(data, false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        send(data, true);
    }

    private void send(Object data, boolean keepAlive) {
        if (mInvoked) {
            return;
        }
        mInvoked = !keepAlive;
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(mInstanceId);
        if (instance != null) {
            JSONObject message = new JSONObject();
            message.put("callback", mCallbackId);
            message.put("data", data);
            instance.getMessagesToScript().add(message);
        }
    }
}
