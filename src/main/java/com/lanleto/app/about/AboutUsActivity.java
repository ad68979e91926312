/*
 * Builds the about screen. It shows the installed version, attaches AboutWebViewClient to the
 * WebView and then starts an AboutLoadThread. That thread posts runnables to the handler made
 * here: one shows the wait view, and another either loads the about page or, when no network is
 * available, hides the wait view again. The client hides the wait view once the page finishes. The
 * handler and webView fields are package-visible so these helper classes can use them.
 */
package com.lanleto.app.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class AboutUsActivity extends CommonActivity {

	WebView webView;
	Handler handler;

	private TextView versionText;// 当前版本

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		CustStatusBarSet.setStatusBar(this);

		versionText = (TextView) this.findViewById(R.id.currentVersion);// 当前版本
		View iconT = this.findViewById(R.id.iconT);
		View title = this.findViewById(R.id.log_title);
		View copyright = this.findViewById(R.id.copyright);
		// 取当前版本号
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// A versionName of "2.1" with a versionCode of 15 gives "2.1.15".
			String version = packInfo.versionName + "." + packInfo.versionCode;
			versionText.setText(getString(R.string.setting_cur_version_text)
					+ version);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Created on the main thread, so runnables posted from the load thread run there. It must
		// exist before the thread starts at the end of onCreate.
		handler = new Handler();

		webView = (WebView) this.findViewById(R.id.aboutus);
		if (webView != null)
			WebViewInstrumentation.setsetWebViewClient(webView,
					new AboutWebViewClient(this));

		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.aboutus_title);
		new AboutLoadThread(this).start();

		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public void return_btn(View view) {
		finish();
	}
}
