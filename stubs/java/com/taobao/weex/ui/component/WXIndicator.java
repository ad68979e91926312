// Stands in for Weex's com.taobao.weex.ui.component.WXIndicator: the page dots of a slider, one dot per
// page, the current one filled.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXIndicator extends WXComponent<LinearLayout> {
    public WXIndicator(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected LinearLayout initComponentHostView(@NonNull Context context) {
        // No dots are drawn here, unlike Weex.
        return new LinearLayout(context);
    }
}
