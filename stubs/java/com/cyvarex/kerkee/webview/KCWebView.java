// Stand-in for kerkee's com.cyvarex.kerkee.webview.KCWebView: the hybrid bridge's WebView, with
// JavaScript on; pages reach the native side through prompt() (KCWebChromeClient.onJsPrompt) and
// the native side calls into the page through KCJSBridge.
package com.cyvarex.kerkee.webview;

import android.content.Context;
import android.webkit.WebView;

public class KCWebView extends WebView {
    public KCWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
