// Stands in for Weex's com.taobao.weex.adapter.URIAdapter: rewrites a url a page names (image, web, bundle).
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public interface URIAdapter {
    String IMAGE = "image";
    String WEB = "web";
    String BUNDLE = "bundle";

    Uri rewrite(WXSDKInstance instance, String type, Uri uri);
}
