/*
 * Shows the user's notices as a paged list. loadNotices sends a "qry" request with the current
 * page and a page size of 10, and NoticeListCallBack receives the reply. The footer's load-more
 * callback moves to the next page and sets pageMode to 2, while onRefresh goes back to page 1 with
 * pageMode 1. pageMode and the list fields are package-private, so classes in the same package can
 * tell a next-page load from a first-page load.
 */
package com.lanleto.app.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.notice.model.NoticeDataModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class NoticeListAc extends
		CommonActivity implements
		View.OnClickListener,
		MyPullListViewNew.OnFooterRefreshListener,
		MyPullListViewNew.OnHeaderRefreshListener {

	private TextView titleText;

	private RelativeLayout titleLeft;

	MyPullListViewNew listView;

	NoticeAdapter adapter;

	List<NoticeDataModel> notices = new ArrayList<NoticeDataModel>();

	ProgressBar centerLoading;

	private int currentPage = 1;

	/**
	 * Sent as the pagesize value with each request; it is package-private, so the same package can
	 * read it.
	 */
	int pageSize = 10;

	/**
	 * 1 means the first page or a refresh and 2 means the next page; it is set before each request
	 * is sent.
	 */
	int pageMode = 1;

	@Override
	public void onCreate(
			Bundle savedInstanceState) {
		ActivityInfo
				.startTraceActivity(this
						.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_list);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		listView = (MyPullListViewNew) findViewById(R.id.listView);
		centerLoading = (ProgressBar) findViewById(R.id.centerloading);
		titleLeft.setOnClickListener(this);
		titleText.setText("公告");
		titleText
				.setVisibility(View.VISIBLE);
		titleLeft.setVisibility(View.VISIBLE);
		// Only the footer listener is registered here, and the header is turned off, so this setup
		// does not wire onRefresh to the list.
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		loadNotices();
		ActivityInfo
				.endTraceActivity(this
						.getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		}
	}

	private void loadNotices() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", "" + pageSize);
		params.addBodyParameter("userid", com.lanleto.AppState.getInstance().mobileNo);
		params.addBodyParameter("password", com.lanleto.AppState.getInstance().password);
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "" + currentPage);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(
				HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip)
						+ getString(R.string.http_notice), params,
				new NoticeListCallBack(this));
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request is sent, so from page 1 this asks for page 2;
		// nothing here lowers it again if the request fails.
		pageMode = 2;
		currentPage++;
		loadNotices();
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and mode 1 so that the next reply is treated as a fresh first page.
		currentPage = 1;
		pageMode = 1;
		loadNotices();
	}

}
