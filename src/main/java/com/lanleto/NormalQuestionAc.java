/*
 * Shows the frequently-asked-questions page in a WebView beneath a title bar, and the title bar's
 * left area closes the screen. onCreate shows a loading dialog and then starts the page load.
 * NormalQuestionChromeClient dismisses that dialog once progress reaches 100, reaching it through
 * the package-visible waitDialog field. Each lifecycle override wraps its super call in tracing
 * calls to ActivityInfo.
 */
package com.lanleto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class NormalQuestionAc extends Activity implements View.OnClickListener {
	private WebView webView;
	private TextView titleText;
	private RelativeLayout rightTitleLayout, leftTitleLayout;
	/**
	 * This is package-visible so that NormalQuestionChromeClient can cancel it when loading
	 * completes.
	 */
	LoadingDialog waitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_normal_question);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("常见问题");

		rightTitleLayout = (RelativeLayout) this.findViewById(R.id.title_right);
		rightTitleLayout.setVisibility(View.GONE);

		leftTitleLayout = (RelativeLayout) this.findViewById(R.id.title_left);
		leftTitleLayout.setVisibility(View.VISIBLE);
		leftTitleLayout.setOnClickListener(this);
		
		webView = (WebView) this.findViewById(R.id.mywebview); 
		waitDialog = new LoadingDialog(this, getString(R.string.loaddialog_qrying_tips));
		waitDialog.show();
		
		WebSettings wsettings = webView.getSettings();
		wsettings.setSavePassword(false);
		wsettings.setSaveFormData(true);
		wsettings.setJavaScriptEnabled(true);
		wsettings.setSupportZoom(true);
		// Pages that declare no charset are decoded as GBK.
		wsettings.setDefaultTextEncodingName("GBK");
		// The page is always fetched from the network rather than the cache, so each visit shows
		// the current version.
		wsettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new NormalQuestionChromeClient(this));
		// The page address comes from the http_normal_q string resource.
		webView.loadUrl(getString(R.string.http_normal_q));
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public void onClick(View view) {

		CrashTrail.getInstance().onClickEventEnter(view, this);
		// Only the left title area registers this listener, so in practice this branch is the only
		// one taken.
		if (view.getId() == R.id.title_left) {
			finish();
		} 
	}
	
	
	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(this.getClass().getName());
	}
	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		String activityName = this.getClass().getName();
		ActivityInfo.resumeActivity(activityName, activityName);
		super.onResume();
		ActivityInfo.endResumeTrace(this.getClass().getName());
	}

	@Override
	public void onStart() {
		// This callback traces by simple class name, whereas the other callbacks use the full
		// class name.
		String activityName = this.getClass().getSimpleName();
		ActivityInfo.onStartTrace(activityName);
		super.onStart();
		ActivityInfo.endStartTrace(activityName);
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
