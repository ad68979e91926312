/*
 * ListView that fetches rows from a SOAP service and folds them into groups. The constructors
 * build the endpoint strings, register the view as its own scroll listener and create a
 * LoadGroupHandler bound to it. onScroll decides hasMore; onScrollStateChanged, when idle, starts
 * a single LoadGroupThread, guarded by the loading flag. loadData sends the request built from
 * AppState and paramMap, reads the "datalist" rows and merges adjacent rows that share the
 * groupName value into one entry each in dataList.
 */
package com.lanleto.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadGroupListView extends ListView implements AbsListView.OnScrollListener {


	/**
	 * Each entry holds the group value under the groupName key and that group's rows under "data".
	 * Every load with network access replaces the whole list rather than appending to it.
	 */
	protected ArrayList<HashMap<String, Object>> dataList;

	private int pageNo = 1;

	protected boolean hasMore = false;
	
	
	protected LoadGroupBaseAdapter baseAdapter;

	protected Handler uiHandler = new Handler();

	boolean loading = false;

	private String groupName;

	@SuppressLint("HandlerLeak")
	protected Handler dataHandler;

	/**
	 * Each is the w_ip string resource followed by the matching path resource, built once in
	 * initUrls.
	 */
	private String urlValue, namespaceValue, soapActionValue;

	String responseXml;


	private AppState settings;

	private HashMap<String, String> paramMap = new HashMap<String, String>();

	public LoadGroupListView(Context context) {
		super(context);
		new HashMap<String, String>();
		dataHandler = new LoadGroupHandler(this);
		initUrls(context);
	}

	public LoadGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new HashMap<String, String>();
		dataHandler = new LoadGroupHandler(this);
		initUrls(context);
	}

	public LoadGroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new HashMap<String, String>();
		dataHandler = new LoadGroupHandler(this);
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
		// Registering here means every constructor enables scroll-driven loading.
		this.setOnScrollListener(this);
	}

	protected final void loadData() {
		boolean hasNetwork = LeaveHelper.isNetworkAvailable(getContext());
		// With no network, a toast is shown and dataList is left unchanged. The toast is posted to
		// the UI thread, because the loading thread's looper is quit before it runs.
		if (!hasNetwork) {
			uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			String request = LeaveHelper.buildRequestXml(settings, paramMap);
			responseXml = LeaveHelper.callSoapService(urlValue, namespaceValue,
					soapActionValue, getContext().getString(0), request);
			LeaveHelper.parseSimpleXml(responseXml);
			ArrayList list = (ArrayList) LeaveHelper.parseXmlToMap(responseXml).get(
					"datalist");
			String group = groupName;
			// Only adjacent rows with equal values merge. Group values A, A, B, C, C give three
			// entries (A with 2 rows, B with 1, C with 2), while A, B, A gives three entries with
			// A appearing twice. Rows must arrive ordered by group to get one entry per group.
			if (list != null && list.size() != 0) {
				dataList = new ArrayList<HashMap<String, Object>>();
				ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
				String filterName = "";
				HashMap<String, String> map = null;
				for (int i = 0; i < list.size(); i++) {
					map = (HashMap<String, String>) list.get(i);
					filterName = map.get(group);
					if (i == 0) {
						data.add(map);
					} else {
						String preName = ((HashMap<String, String>) list
								.get(i - 1)).get(group);
						// filterName is dereferenced for every row after the first, so each of
						// those rows must contain the groupName key.
						if (filterName.equals(preName)) {
							data.add(map);
						} else {
							ArrayList<HashMap<String, String>> totalcate = new ArrayList<HashMap<String, String>>();
							HashMap<String, Object> hashcate = new HashMap<String, Object>();
							// The rows are copied into a new list before data is cleared, because
							// data is reused to collect the next group.
							totalcate.addAll(data);
							hashcate.put("data", totalcate);
							hashcate.put(group, preName);
							dataList.add(hashcate);
							data.clear();
							data.add(map);
						}
					}
				}
				// The last run is never closed inside the loop, so it is added here using the live
				// data list and the final row's group value.
				HashMap<String, Object> hashcate = new HashMap<String, Object>();
				hashcate.put("data", data);
				hashcate.put(group, filterName);
				dataList.add(hashcate);
			} else {
				// A missing or empty "datalist" yields an empty dataList rather than null.
				dataList = new ArrayList<HashMap<String, Object>>();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount is clamped to at most 1. Every call therefore reaches one of the first
		// two branches, and both set hasMore to false.
		if (totalItemCount > 1)
			totalItemCount = 1;
		if (totalItemCount - 1 == 0) {
			hasMore = false;
		} else if (totalItemCount == 0) {
			hasMore = false;
		} else if (totalItemCount == 0) {
			hasMore = false;
		} else if (firstVisibleItem + visibleItemCount >= totalItemCount)
			hasMore = true;
		else
			hasMore = false;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load starts only when idle, nothing is loading, and hasMore is set. The loading flag
		// keeps a second thread from starting.
		if ((!loading) && (hasMore) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			loading = true;
			if (this.pageNo == 0)
				pageNo = 1;
			new LoadGroupThread(this).start();
		}
	}

	public void setPagesize(int pageSize) {
	}

	public void setBaseAdapter(LoadGroupBaseAdapter adapter) {
		this.baseAdapter = adapter;
	}

	/**
	 * groupName is the row key loadData splits on, so it must be set before a load runs.
	 */
	public void setGroupname(String groupName) {
		this.groupName = groupName;
	}

	
}
