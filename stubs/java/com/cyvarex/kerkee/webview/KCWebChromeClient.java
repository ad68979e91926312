// Stand-in for kerkee's com.cyvarex.kerkee.webview.KCWebChromeClient: the chrome client of a
// KCWebView. A prompt() whose message is a bridge call ({"clz", "method", "args"}) is answered
// here (confirmed with no value); any other prompt goes to the platform's dialog.
package com.cyvarex.kerkee.webview;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvarex.kerkee.bridge.KCClassParser;

public class KCWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && new KCClassParser(message).getJSClzName() != null) {
            result.confirm();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /** The file chooser of the old WebViews (before Android 5); no chooser opens by default. */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }
}
