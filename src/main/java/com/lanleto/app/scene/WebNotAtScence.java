/*
 * Shows a monthly report page in a WebView. onCreate reads the month, person and mode flags from
 * the intent and sets a title from the person name and month. It then builds the page URL from a
 * base-address resource, a path resource and the LoginOperID, CompanyID, OperID and Month
 * parameters, using the company path when fromc is 1. Clicking the filter label switches between
 * the two paths and reloads the page. The search button opens NotAtSceneQryActivity, whose result
 * starts a new instance of this screen for the chosen month in self mode and finishes the current
 * one.
 */
package com.lanleto.app.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.HashMap;

@Instrumented
public class WebNotAtScence extends Activity implements View.OnClickListener {

	private WebView webView;
	/**
	 * Replaced in onCreate before the first load.
	 */
	private String pageUrl = "http://www.app.example:8080/interaction/index.jsp";
	// 标题栏
	private TextView titleText;
	private TextView filterText;
	private RelativeLayout leftLayout;
	// 查询按钮
	private RelativeLayout rightLayout;
	// 搜索图标
	private ImageView searchImage;
	LoadingDialog loadingDialog;

	private String operName = "";

	
	/**
	 * Gives other classes this activity's Handler, which is created together with the activity on
	 * the main thread.
	 */
	public static Handler getHandler(WebNotAtScence activity) {
		return activity.handler;
	}
	

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_not_scence);
		CustStatusBarSet.setStatusBar(this);
		loadingDialog = new LoadingDialog(WebNotAtScence.this,
				getString(R.string.loaddialog_qrying_tips));
		loadingDialog.show();
		Intent intent = getIntent();
		this.month = intent.getStringExtra("month");
		// The operid and isself extras are optional; the presence of isself alone turns self mode
		// on.
		if (intent.hasExtra("operid")) {
			this.operId = intent.getStringExtra("operid");
		}
		if (intent.hasExtra("isself")) {
			this.selfMode = true;
		}
		
		// fromc must be exactly the string 1 to select the company path.
		if (intent.hasExtra("fromc") && "1".equals(intent.getStringExtra("fromc"))) {
			this.companyMode = 1;
		}

		// The login operator and company come from the shared AppState rather than the intent, so
		// the URL always names the signed-in user.
		this.loginOperId = AppState.getInstance().operId;
		this.companyId = AppState.getInstance().companyId;
		this.operName = intent.getStringExtra("operName");

		// These puts work even though monthNames is declared below onCreate, because field
		// initializers run when the object is constructed. The keys are two-digit months plus 本月,
		// which is the default monthKey.
		monthNames.put("01", "一月");
		monthNames.put("02", "二月");
		monthNames.put("03", "三月");
		monthNames.put("04", "四月");
		monthNames.put("05", "五月");
		monthNames.put("06", "六月");
		monthNames.put("07", "七月");
		monthNames.put("08", "八月");
		monthNames.put("09", "九月");
		monthNames.put("10", "十月");
		monthNames.put("11", "十一月");
		monthNames.put("12", "十二月");
		monthNames.put("本月", "本月");
		
		if (intent.getStringExtra("month") != null) {
			this.month = intent.getStringExtra("month");
			// Only values longer than three characters, such as YYYY-MM, yield a month key from
			// their last two characters (03 selects 三月); shorter or missing values keep 本月.
			if(month.length() > 3)
			{
				monthKey = month.substring(month.length() - 2);
			}
		}
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);

		filterText = (TextView) findViewById(R.id.filter);
		// String.valueOf turns a missing operName into the text null.
		titleText
				.setText(new StringBuilder(String.valueOf(operName)).append(monthNames.get(monthKey))
						.append("情况").toString());
		rightLayout = (RelativeLayout) findViewById(R.id.title_right);
		if (selfMode) {
			rightLayout.setVisibility(View.VISIBLE);
		}
		// Checked after selfMode, so fromqry hides the search button even in self mode.
		if(getIntent().hasExtra("fromqry"))
		{
			rightLayout.setVisibility(View.INVISIBLE);
		}
		filterText.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		searchImage = (ImageView) findViewById(R.id.title_add);
		searchImage.setImageResource(R.drawable.actionbar_search_icon);
		leftLayout = (RelativeLayout) findViewById(R.id.title_left);
		leftLayout.setVisibility(View.VISIBLE);
		searchImage = (ImageView) findViewById(R.id.title_add);
		leftLayout.setOnClickListener(this);

		pageUrl = new StringBuilder(String.valueOf(getString(R.string.w_ip)))
				.append(getString(R.string.http_notatcence))
				.append("?LoginOperID=").append(this.loginOperId)
				.append("&CompanyID=").append(this.companyId)
				.append("&OperID=").append(this.operId).append("&Month=")
				.append(this.month).toString();
		
		// Company mode rebuilds the same query string on the company path.
		if (this.companyMode == 1) {
			pageUrl = new StringBuilder(String.valueOf(getString(R.string.w_ip)))
			.append(getString(R.string.http_notatcence_com))
			.append("?LoginOperID=").append(this.loginOperId)
			.append("&CompanyID=").append(this.companyId)
			.append("&OperID=").append(this.operId).append("&Month=")
			.append(this.month).toString();
		}
		
		webView = (WebView) findViewById(R.id.mywebview);
		WebSettings settings = webView.getSettings();
		// LOAD_NO_CACHE fetches the page afresh on every load, and GBK is the default encoding for
		// pages that declare none.
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultTextEncodingName("GBK");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new SceneWebChromeClient(this));
		webView.loadUrl(pageUrl);
		// Page scripts can reach the DateFormatUtil object under the name demo.
		webView.addJavascriptInterface(new DateFormatUtil(this), "demo");

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private String month;
	private String operId;
	private String companyId;
	private String loginOperId;
	private String monthKey = "本月";

	private boolean selfMode = false;
	private Handler handler = new Handler();
	private int requestCode = 2901;
	private HashMap<String, String> monthNames = new HashMap<String, String>();
	
	
	/**
	 * Set to 1 when the screen is opened with fromc 1, which selects the company path.
	 */
	private int companyMode = 0;

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.title_left) {
			finish();
		} else if (id == R.id.title_right) {
			Intent intent = new Intent(this, NotAtSceneQryActivity.class);
			intent.putExtra("title", R.string.niss_condi_title);
			if (selfMode)
				intent.putExtra("isManager", "false");
			startActivityForResult(intent, requestCode);
		}else if(id == R.id.filter){
			// The choice turns on the label text: 按客户 loads the company path and relabels it to
			// 按单位, and any other text loads the plain path and relabels it to 按客户. Month, person
			// and login values stay as onCreate set them.
			if("按客户".equals(filterText.getText().toString())){
				filterText.setText("按单位");
				pageUrl = new StringBuilder(String.valueOf(getString(R.string.w_ip)))
				.append(getString(R.string.http_notatcence_com))
				.append("?LoginOperID=").append(this.loginOperId)
				.append("&CompanyID=").append(this.companyId)
				.append("&OperID=").append(this.operId).append("&Month=")
				.append(this.month).toString();
				webView.loadUrl(pageUrl);
			}else{
				pageUrl = new StringBuilder(String.valueOf(getString(R.string.w_ip)))
				.append(getString(R.string.http_notatcence))
				.append("?LoginOperID=").append(this.loginOperId)
				.append("&CompanyID=").append(this.companyId)
				.append("&OperID=").append(this.operId).append("&Month=")
				.append(this.month).toString();
				filterText.setText("按客户");
				webView.loadUrl(pageUrl);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// The chosen month takes effect by starting a fresh instance in self mode for the
			// logged-in operator and finishing this one, so the new instance's onCreate rebuilds
			// the title and URL.
			String month = LeaveHelper.trimOrEmpty(data
					.getStringExtra("fromdate"));
			Intent nintent = new Intent();
			nintent.setClass(this, WebNotAtScence.class);
			nintent.putExtra("operid", AppState.getInstance().operId);
			nintent.putExtra("operName", AppState.getInstance().operName);
			nintent.putExtra("month", month);
			nintent.putExtra("isself", "true");
			startActivity(nintent);
			finish();
		}
	}

	@Override
	public void finish() {
		// Reports to ActivityInfo after the platform finish has run.
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}


	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	
	@Override
	public void onResume() {
		// The resume is recorded before the platform callback, and its end after it.
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	
	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	
	@Override
	public void onStop() {
		super.onStop();
		// The stop is reported after the platform callback.
		ActivityInfo.stopActivity();
	}

}
