// Stands in for Weex's com.taobao.weex.dom.WXAttr: the attributes of an element.
package com.taobao.weex.dom;

import com.taobao.weex.common.WXImageSharpen;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
    public String optString(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    public String getImageSrc() {
        Object src = get("src");
        return src == null ? null : src.toString();
    }

    public WXImageQuality getImageQuality() {
        Object quality = get("quality");
        if (quality == null) {
            quality = get("imageQuality");
        }
        if (quality != null) {
            for (WXImageQuality value : WXImageQuality.values()) {
                if (value.name().equalsIgnoreCase(quality.toString())) {
                    return value;
                }
            }
        }
        return WXImageQuality.AUTO;
    }

    public WXImageSharpen getImageSharpen() {
        Object sharpen = get("sharpen");
        if (sharpen == null) {
            sharpen = get("imageSharpen");
        }
        return sharpen != null && "sharpen".equals(sharpen.toString()) ? WXImageSharpen.SHARPEN : WXImageSharpen.UNSHARPEN;
    }
}
