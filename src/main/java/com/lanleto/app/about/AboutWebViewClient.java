/*
 * When the about page finishes loading, posts a HideWaitOnFinishRunnable to the activity's handler
 * to hide the wait view, then reports the finished page to the instrumentation helper.
 */
package com.lanleto.app.about;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;

@Instrumented
final class AboutWebViewClient extends WebViewClient {
	AboutUsActivity activity;

	AboutWebViewClient(AboutUsActivity aboutus) {
		activity = aboutus;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.handler.post(new HideWaitOnFinishRunnable(this));
		WebViewInstrumentation.webViewPageFinished(AboutWebViewClient.class,
				view);
	}
}
