/*
 * ListView form of the same paging scheme, for use inside any layout. initUrls builds the endpoint
 * strings and registers the view as its own scroll listener. Idle scrolling with hasMore set calls
 * beforeLoad and starts a LoadListViewLoadMoreThread once, and onLoadFinished clears the loading
 * flag again. loadData stores the parsed status in ret, and its rows go either into the adapter's
 * datalist (refresh) or into dataList (load more). reset returns the view to page 1 with empty
 * rows, cleared parameters and a fresh footer.
 */
package com.lanleto.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	protected ArrayList<HashMap<String, String>> dataList;

	protected int pageSize = 15;

	protected int pageNo = 1;

	public int itemCount = 0;

	protected LinearLayout footerView = null;

	protected boolean hasMore = false;

	public LoadBaseAdapter adapter;

	protected Handler uiHandler = new Handler();

	/**
	 * String resource id whose text names the SOAP action passed to callSoapService; it must be a
	 * valid id before a load.
	 */
	protected int soapActionId = 0;

	boolean loading = false;

	private ProgressBar progressBar;

	/**
	 * LoadListViewHandler is bound to this view and created with the looper of the thread that
	 * constructs it.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler scrollHandler = new LoadListViewHandler(this);

	private String urlValue, namespaceValue, soapActionValue;

	String responseXml;

	private AppState settings;

	public HashMap<String, String> paramMap = new HashMap<String, String>();

	public HashMap<String, String> ret = new HashMap<String, String>();

	public Context context;

	public LoadListView(Context context) {
		super(context);
		this.context = context;
		initUrls(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUrls(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initUrls(context);
	}

	private void initUrls(Context context) {
		settings = AppState.getInstance();
		urlValue = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_url);
		namespaceValue = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		soapActionValue = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
		this.setOnScrollListener(this);
	}

	public void onInit() {
	}

	/**
	 * Unlike onScrollStateChanged, this neither checks nor sets loading.
	 */
	public final void loadNextPage() {
		new LoadListViewRefreshThread(this).start();
	}

	protected final void loadData(boolean isReflush) {
		boolean hasNetwork = LeaveHelper.isNetworkAvailable(getContext());
		if (!hasNetwork) {
			// Posted to the UI thread, because the loading thread's looper is quit before it runs.
			uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			String request = LeaveHelper.buildRequestXml(settings, paramMap);
			responseXml = LeaveHelper.callSoapService(urlValue, namespaceValue,
					soapActionValue, getContext().getString(soapActionId),
					request);
			// ret is replaced only when the network is available; otherwise it keeps the previous
			// load's result.
			ret = LeaveHelper.parseSimpleXml(responseXml);
			// A refresh writes straight into the adapter's list, and a missing "datalist" leaves
			// it null, which reset checks for.
			if (isReflush)
				adapter.datalist = ((ArrayList<HashMap<String, String>>) LeaveHelper
						.parseXmlToMap(responseXml).get("datalist"));
			else {
				dataList = ((ArrayList<HashMap<String, String>>) LeaveHelper
						.parseXmlToMap(responseXml).get("datalist"));
			}
		}
	}

	/**
	 * Each call adds another footer and overwrites footerView, so hideFooter runs first in reset.
	 */
	public final void showFooter() {
		LinearLayout loadingLayout = new LinearLayout(context);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);

		progressBar = new ProgressBar(context);
		progressBar.setPadding(0, 0, 15, 0);
		loadingLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView loadingText = new TextView(getContext());
		loadingText.setText("正在加载中...");
		loadingText.setGravity(Gravity.CENTER_VERTICAL);

		loadingLayout.addView(loadingText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadingLayout.setGravity(Gravity.CENTER);

		footerView = new LinearLayout(context);
		footerView.addView(loadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		this.addFooterView(footerView);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The same clamp as LoadListPageActivity (itemCount rows plus one footer), except the
		// footer is removed only when canLoad is false; while canLoad is true it stays even though
		// hasMore becomes false.
		if (totalItemCount > this.itemCount + 1)
			totalItemCount = this.itemCount + 1;
		if (this.itemCount == totalItemCount - 1) {
			if ((this.footerView != null) && (!canLoad)) {
				removeFooterView(this.footerView);
				this.footerView = null;
			}
			this.hasMore = false;
		} else if (this.itemCount == totalItemCount && this.footerView == null) {
			if ((this.footerView != null) && (!canLoad)) {
				removeFooterView(this.footerView);
				this.footerView = null;
			}
			this.hasMore = false;
		} else if (totalItemCount == 0) {
			if ((this.footerView != null) && (!canLoad)) {
				removeFooterView(this.footerView);
				this.footerView = null;
			}
			this.hasMore = false;
		} else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			this.hasMore = true;
		} else {
			this.hasMore = false;
		}
	}

	/**
	 * Hook run on the UI thread just before a load-more thread starts.
	 */
	public void beforeLoad() {
	}

	/**
	 * Called by the handler when a load ends, whatever its outcome; subclasses read ret here.
	 */
	protected void onLoadFinished() {
		loading = false;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is SCROLL_STATE_IDLE.
		if ((!loading) && (hasMore) && (scrollState == 0)) {
			loading = true;
			if (pageNo == 0)
				pageNo = 1;
			beforeLoad();
			new LoadListViewLoadMoreThread(this).start();
		}
	}

	public final LoadBaseAdapter getBaseAdapter() {
		return adapter;
	}

	public void setBaseAdapter(LoadBaseAdapter adapter) {
		this.adapter = adapter;
	}

	public final void hideFooter() {
		if (footerView != null) {
			this.removeFooterView(this.footerView);
			this.footerView = null;
		}
	}

	/**
	 * When false, onScroll may remove the footer once every row is shown; reset sets it back to
	 * true.
	 */
	public boolean canLoad = true;

	public final int getPageSize() {
		return pageSize;
	}

	public void setPagesize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Requires an adapter. paramMap is cleared here, so callers must put their parameters again
	 * after reset and before the next load. hideFooter runs before showFooter so only one footer
	 * remains.
	 */
	public final void reset() {
		pageNo = 1;
		if (this.adapter.datalist != null)
			this.adapter.datalist.clear();
		this.adapter.notifyDataSetChanged();
		paramMap.clear();
		hideFooter();
		this.canLoad = true;
		showFooter();
	}

}
