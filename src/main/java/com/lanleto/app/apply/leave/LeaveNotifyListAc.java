/*
 * Shows a paged list of the leave or travel applications the user has been notified of, taken from
 * the POST endpoint that the "url" extra selects. onCreate reads the title and url extras, picks
 * the matching row listener and loads page 1. Each footer refresh increases page and loads the
 * next page, and every reply goes to LeaveListCallback. The other lifecycle overrides only report
 * to ActivityInfo around the platform calls.
 */
package com.lanleto.app.apply.leave;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LeaveNotifyListAc extends Activity implements View.OnClickListener,
		MyPullListViewNew.OnFooterRefreshListener {

	private TextView titleText;
	private RelativeLayout titleLeftLayout;

	MyPullListViewNew listView;
	ProgressBar loadingBar;
	LeaveApplyAdapter leaveAdapter;
	TravelApplyAdapter travelAdapter;

	/**
	 * This default title is replaced by a "title" extra when one is given.
	 */
	private String title = "请假申请-知会我的";
	
	/**
	 * Stays empty unless the url extra is given. It is compared with notify_leave_list, so the
	 * empty default takes the travel path.
	 */
	String url = "";
	/**
	 * One-based page number, sent as currentpage; only onLoadMore advances it.
	 */
	int page = 1;

	List<LeaveApplyItem> items = new ArrayList<LeaveApplyItem>();
	int pageSize = 20;
	List<TravelApplyItem> travelItems = new ArrayList<TravelApplyItem>();
	
	private final TravelItemClickListener travelItemClickListener;
	private final LeaveItemClickListener leaveItemClickListener;

	/**
	 * A tap on a row opens the application: the list's listener is chosen by the "url" extra.
	 */
	public LeaveNotifyListAc() {
		//差旅
		travelItemClickListener = new TravelItemClickListener(this);
		//请假
		leaveItemClickListener = new LeaveItemClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_leave_notify_list);

		CustStatusBarSet.setStatusBar(this);// 设置通知栏状态栏颜色

		listView = (MyPullListViewNew) this.findViewById(R.id.listView);
		loadingBar = (ProgressBar) this.findViewById(R.id.centerloading);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleLeftLayout = (RelativeLayout) this.findViewById(R.id.title_left);
		this.findViewById(R.id.title_right);
		
		if(this.getIntent().hasExtra("title")) {
			title = this.getIntent().getStringExtra("title");
		}
		if(this.getIntent().hasExtra("url")) {
			url = this.getIntent().getStringExtra("url");
		}
		
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		// Only an exact match with notify_leave_list selects the leave listener. Every other
		// value, including the empty default, gets the travel listener, which matches the endpoint
		// that loadData picks.
		listView.setOnItemClickListener(url.equals(getString(R.string.notify_leave_list))
				? leaveItemClickListener : travelItemClickListener);

		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);// 标题

		titleText.setText(title);
		titleLeftLayout.setVisibility(View.VISIBLE);// 返回按钮
		
		titleLeftLayout.setOnClickListener(this);// 返回按钮监听

		loadData();

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, LeaveNotifyListAc.this);
		switch (v.getId()) {
		case R.id.title_left:// 返回按钮
			this.finish();
			break;
		}
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		String urls = "";
		// For example, a url extra equal to notify_leave_list posts to w_ip plus
		// notify_leave_list, and any other value posts to w_ip plus notify_travel_list. The
		// extra's own value is never used as the path.
		if(url.equals(getString(R.string.notify_leave_list))) { //请假
			urls = this.getString(R.string.w_ip) + this.getString(R.string.notify_leave_list) ;
		}else { //差旅
			urls = this.getString(R.string.w_ip) + this.getString(R.string.notify_travel_list) ;
		}
		// 发送请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "informqry");
		params.addBodyParameter("userid",
				AppState.getInstance().mobileNo);
		params.addBodyParameter("password", AppState.getInstance().password);
		// pagesize and currentpage pair with page, so the first call asks for page 1 of 20 rows
		// and each onLoadMore asks for the next 20.
		params.addBodyParameter("pagesize", "20");
		params.addBodyParameter("currentpage", page + "");
		HttpUtils hUtils = new HttpUtils();
		hUtils.send(HttpRequest.HttpMethod.POST, urls, params, new LeaveListCallback(
				LeaveNotifyListAc.this));
	}

	@Override
	public void onLoadMore() {
		// page is increased before loading and never decreased, so repeated footer refreshes walk
		// forward one page at a time.
		page++;
		loadData();
	}

	@Override
	public void finish() {
		super.finish();
		// finish reports after the platform call; onPause reports before its super call, and
		// onResume and onStart bracket theirs.
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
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
		ActivityInfo.stopActivity();
	}
}
