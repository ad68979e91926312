// Stands in for Weex's com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory: makes the websocket of a
// page's script. No script runs here, so the engine asks it for none.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
}
