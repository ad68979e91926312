// Stands in for Weex's com.taobao.weex.common.WXImageSharpen.
package com.taobao.weex.common;

public enum WXImageSharpen {
    UNSHARPEN, SHARPEN
}
