/*
 * Base activity for paged SOAP lists. onCreate removes the title bar, inflates the list layout,
 * binds the list and title views and then calls the subclass's initViews. onScroll compares the
 * row count with itemCount to set hasMore and to drop the loading footer once every row is shown.
 * onScrollStateChanged, when idle, calls beforeLoad and starts a LoadListPageLoadMoreThread,
 * guarded by the loading flag, while loadNextPage starts a LoadListPageRefreshThread. loadData
 * calls the service with the activity's url, namespace, soap_action and paraMap, saves the raw
 * response and parses it into ret and a row list.
 */
package com.lanleto.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class LoadListPageActivity extends CommonActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Receives rows from non-refresh loads; refresh loads go into the separate lowercase datalist
	 * field instead.
	 */
	protected ArrayList<HashMap<String, String>> dataList;

	protected ListView listView = null;

	protected int pageNo = 1;

	/**
	 * onScroll treats the list as complete once it holds itemCount rows plus the footer.
	 */
	public int itemCount = 0;

	protected LinearLayout footerView = null;

	protected boolean hasMore = false;

	boolean loading = false;

	protected int pageSize = 15;

	/**
	 * Used as the string resource id whose text is passed to callSoapService, so it must hold a
	 * valid id before loadData runs.
	 */
	protected int urlIndex = 0;

	public BaseAdapter adapter;

	protected Handler uiHandler;

	ProgressBar progressBar;

	private ProgressBar progressBarHeader;

	@SuppressLint("HandlerLeak")
	protected Handler scrollHandler = new LoadListPageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread in onCreate, so work posted to it runs on the UI thread.
		uiHandler = new Handler();
		// Android requires requestWindowFeature to run before setContentView; calling it later
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadlesslistview);
		CustStatusBarSet.setStatusBar(this);
		this.listView = ((ListView) findViewById(R.id.listview));
		this.title_bean = ((TextView) findViewById(R.id.title_bean));
		this.title_add = ((ImageView) findViewById(R.id.title_add));
		this.title_ok = ((TextView) findViewById(R.id.title_ok));
		this.progressBar = (ProgressBar) findViewById(R.id.centerloading);
		this.listView.setVerticalScrollBarEnabled(false);
		// initViews runs last so subclasses can use the views bound above.
		initViews();
	}

	public abstract void initViews();

	protected final void loadNextPage() {
		new LoadListPageRefreshThread(this).start();
	}

	protected final void clearData() {
		// Clears datalist in place, so the adapter must be set whenever datalist is non-null; with
		// no datalist nothing happens.
		if (this.datalist != null) {
			
			datalist.clear();
			this.adapter.notifyDataSetChanged();
		}
	}

	protected final void loadData(boolean isReflush) {
		boolean hasNetwork = LeaveHelper.isNetworkAvailable(this);
		if (!hasNetwork) {
			showToast(R.string.net_error);
		} else {
			String request = LeaveHelper.buildRequestXml(this.application,
					this.paraMap);
			this.responseXml = LeaveHelper.callSoapService(this.url,
					this.namespace, this.soap_action,
					getString(this.urlIndex), request);
			// The raw response is saved before parsing, whatever it contains.
			DFPreferenceUtils.saveListResult(this, this.responseXml);
			this.ret = LeaveHelper.parseSimpleXml(this.responseXml);
			// A refresh replaces datalist and a load-more replaces dataList; a missing "datalist"
			// element leaves the chosen field null.
			if (isReflush)
				this.datalist = ((ArrayList<HashMap<String, String>>) LeaveHelper
						.parseXmlToMap(this.responseXml).get("datalist"));
			else
				this.dataList = ((ArrayList<HashMap<String, String>>) LeaveHelper
						.parseXmlToMap(this.responseXml).get("datalist"));
		}
	}

	/**
	 * Builds a row holding a spinner and loading text and adds it as a list footer. Each call adds
	 * a new footer and overwrites footerView, so hideFooter should run first to avoid two footers.
	 */
	protected final void showFooter() {
		LinearLayout loadingLayout = new LinearLayout(this);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.progressBarHeader = new ProgressBar(this);
		this.progressBarHeader.setPadding(0, 0, 15, 0);
		loadingLayout.addView(this.progressBarHeader,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView loadingText = new TextView(this);
		loadingText.setText("正在加载中...");
		loadingText.setGravity(Gravity.CENTER_VERTICAL);
		loadingLayout.addView(loadingText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadingLayout.setGravity(Gravity.CENTER);
		this.footerView = new LinearLayout(this);
		this.footerView.addView(loadingLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.footerView.setGravity(Gravity.CENTER);
		this.listView.addFooterView(this.footerView);
	}

	protected final void hideFooter() {
		if (this.footerView != null) {
			this.listView.removeFooterView(this.footerView);
			this.footerView = null;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount is clamped to itemCount plus one footer. With itemCount 15: total 16
		// means all rows are shown, so the footer is removed and hasMore goes false. After
		// removal, total 15 with no footer also sets false. With total 11 (10 rows plus footer),
		// first 3 and visible 8 give 11 >= 11, so hasMore is true.
		if (totalItemCount > this.itemCount + 1)
			totalItemCount = this.itemCount + 1;
		if (this.itemCount == totalItemCount - 1) {
			if (this.footerView != null) {
				this.listView.removeFooterView(this.footerView);
				this.footerView = null;
			}
			this.hasMore = false;
		} else if (this.itemCount == totalItemCount && this.footerView == null) {
			if (this.footerView != null) {
				this.listView.removeFooterView(this.footerView);
				this.footerView = null;
			}
			this.hasMore = false;
		} else if (totalItemCount == 0) {
			if (this.footerView != null) {
				this.listView.removeFooterView(this.footerView);
				this.footerView = null;
			}
			this.hasMore = false;
		} else if (firstVisibleItem + visibleItemCount >= totalItemCount)
			this.hasMore = true;
		else
			this.hasMore = false;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is SCROLL_STATE_IDLE, so loading starts only after scrolling stops.
		if ((!this.loading) && (this.hasMore) && (scrollState == 0)) {
			this.loading = true;
			if (this.pageNo == 0)
				this.pageNo = 1;
			// beforeLoad runs on the UI thread before the load thread starts.
			beforeLoad();
			new LoadListPageLoadMoreThread(this).start();
		}
	}

	public abstract void beforeLoad();
}
