// Stands in for Weex's com.taobao.weex.ui.component.NestedContainer: a host of a nested page.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;

public interface NestedContainer {
    void setOnNestEventListener(OnNestedInstanceEventListener listener);

    ViewGroup getViewContainer();

    void renderNewURL(String url);

    void reload();

    interface OnNestedInstanceEventListener {
        void onException(NestedContainer comp, String errCode, String msg);

        boolean onPreCreate(NestedContainer comp, String src);

        String transformUrl(String origin);

        void onCreated(NestedContainer comp, WXSDKInstance nestedInstance);
    }
}
