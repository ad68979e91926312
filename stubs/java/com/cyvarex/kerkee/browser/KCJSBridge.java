// Stand-in for kerkee's com.cyvarex.kerkee.browser.KCJSBridge: calls a function of the page in a
// KCWebView, on the main thread.
package com.cyvarex.kerkee.browser;

import android.os.Handler;
import android.os.Looper;

import com.cyvarex.kerkee.webview.KCWebView;

public class KCJSBridge {

    /** Runs funName(args) in the page; args is the argument list as JavaScript source. */
    public static void callJSFunctionOnMainThread(final KCWebView webView, String funName, String args) {
        final String js = funName + "(" + (args == null ? "" : args) + ")";
        Runnable call = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
