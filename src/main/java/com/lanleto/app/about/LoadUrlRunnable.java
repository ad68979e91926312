/*
 * Runnable that loads the about page into the activity's WebView, building the address from the
 * w_ip and web_about strings.
 */
package com.lanleto.app.about;

import com.lanleto.R;

final class LoadUrlRunnable implements Runnable {
	private AboutUsActivity activity;

	LoadUrlRunnable(AboutUsActivity about) 
	{
		activity = about;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(activity.getString(R.string.w_ip)
				+ activity.getString(R.string.web_about));
	}

}
