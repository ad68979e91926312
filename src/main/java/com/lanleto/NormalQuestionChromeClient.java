/*
 * Watches page-load progress for NormalQuestionAc and cancels its loading dialog once progress
 * reaches 100, provided the dialog exists and is showing.
 */
package com.lanleto;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NormalQuestionChromeClient extends WebChromeClient {

	private NormalQuestionAc activity;

	NormalQuestionChromeClient(NormalQuestionAc normalQuestionAc) {
		activity = normalQuestionAc;
	}

	@Override
	public final void onProgressChanged(WebView webview, final int newProgress) {
		if (newProgress == 100) {
			if (null != activity.waitDialog && activity.waitDialog.isShowing())
				activity.waitDialog.cancel();
		}
	}

}
