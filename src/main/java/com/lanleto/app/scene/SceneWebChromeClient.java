/*
 * Chrome client that cancels the web screen's loading dialog once page progress reaches 100, if a
 * dialog exists and is showing; other progress values are ignored.
 */
package com.lanleto.app.scene;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SceneWebChromeClient extends WebChromeClient {
	private WebNotAtScence webScene;
	SceneWebChromeClient(WebNotAtScence webScene) {
		super();
		this.webScene = webScene;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			if (webScene.loadingDialog != null && webScene.loadingDialog.isShowing()) {
				webScene.loadingDialog.cancel();
			}
		}
	}
}
