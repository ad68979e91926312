// Stands in for Weex's com.taobao.weex.bridge.JSCallback: the answer of a module method to the page's script.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
