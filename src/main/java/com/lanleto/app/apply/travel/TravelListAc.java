/*
 * Shows a paged list that posts an m=qry request for 20 items per page to w_ip plus
 * http_travel_url. onCreate loads page 1, and each footer load-more request moves to the next page
 * and posts again. Every reply goes to TravelDetailNoopCallback. A click on title_left closes the
 * screen.
 */
package com.lanleto.app.apply.travel;

import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

@Instrumented
public class TravelListAc extends CommonActivity implements
		View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {
	/**
	 * Page numbers start at 1; the first load-more sends currentpage "2".
	 */
	private int pageNo = 1;
	private MyPullListViewNew listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		findViewById(R.id.title_text);
		findViewById(R.id.title_left);
		findViewById(R.id.title_right);
		listView = (MyPullListViewNew) findViewById(R.id.listView);
		findViewById(R.id.centerloading);
		ViewUtils.inject(this);

		// The list has no pull-down header, so new pages come only through the footer callback.
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);

		loadData();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// pageNo moves forward before the request is sent, whatever happened to earlier requests.
		pageNo++;
		loadData();
	}

	private void loadData() {
		HttpUtils httpUtils = new HttpUtils();
		String urlTemp = getString(R.string.w_ip)
				+ getString(R.string.http_travel_url);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("m", "qry");
		requestParams.addBodyParameter("userid",
				AppState.getInstance().mobileNo);
		requestParams.addBodyParameter("password",
				AppState.getInstance().password);
		requestParams.addBodyParameter("pagesize", "20");
		// The page number is sent as decimal text, for example "3" for the third page.
		requestParams.addBodyParameter("currentpage", pageNo + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, urlTemp, requestParams, new TravelDetailNoopCallback());
	}
}
