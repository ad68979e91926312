// Stands in for Weex's com.taobao.weex.dom.WXStyle: the styles of an element; sizes are written in units
// of a 750-wide viewport.
package com.taobao.weex.dom;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WXStyle extends HashMap<String, Object> {
    private static final int DEFAULT_FONT_SIZE = 32;

    /** The font size in pixels of the screen. */
    public static int getFontSize(Map<String, Object> style, int viewPortW) {
        int size = style == null ? DEFAULT_FONT_SIZE : WXUtils.getInteger(style.get("fontSize"), DEFAULT_FONT_SIZE);
        if (size <= 0) {
            size = DEFAULT_FONT_SIZE;
        }
        int screenWidth = WXEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        return Math.round((float) size * screenWidth / viewPortW);
    }

    public float getHeight() {
        return WXUtils.getFloat(get("height"));
    }

    public float getBorderRadius() {
        return WXUtils.getFloat(get("borderRadius"));
    }
}
