// Stands in for Weex's com.taobao.weex.InitConfig: the adapters the engine is initialized with (images, URIs).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXDebugAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class InitConfig {
    IWXImgLoaderAdapter imgAdapter;
    URIAdapter uriAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setDebugAdapter(IWXDebugAdapter adapter) {
            return this; // no debugger here
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            return this; // no page opens a web socket
        }

        public Builder setURIAdapter(URIAdapter adapter) {
            config.uriAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
