// Stands in for Weex's com.taobao.weex.utils.WXDomUtils: the content box of an element (its layout size;
// no padding or border is laid out here).
package com.taobao.weex.utils;

import com.taobao.weex.dom.ImmutableDomObject;

public class WXDomUtils {
    public static float getContentWidth(ImmutableDomObject domObject) {
        return domObject.getLayoutWidth();
    }

    public static float getContentHeight(ImmutableDomObject domObject) {
        return domObject.getLayoutHeight();
    }
}
