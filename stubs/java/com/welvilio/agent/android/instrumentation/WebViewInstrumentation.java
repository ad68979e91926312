// Stand-in for the APM agent's com.welvilio.agent.android.instrumentation.WebViewInstrumentation:
// setting the client hands on to WebView.setWebViewClient; finished pages are kept in memory as
// activity traces (ActivityInfo); nothing is uploaded.
package com.welvilio.agent.android.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvilio.agent.android.harvest.ActivityInfo;

public final class WebViewInstrumentation {

    private WebViewInstrumentation() {
    }

    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void webViewPageFinished(Class<?> clientClass, WebView webView) {
        ActivityInfo.addTrace(clientClass.getName() + "#pageFinished#" + webView.getUrl());
    }
}
