/*
 * A ListView that pages task records from a SOAP service. Each load runs getServerData on a new
 * thread, which keeps the raw reply in taskJsonresult and the fastjson-parsed TaskInfo, then
 * messages busHandler. Message 0 fills the adapter with the first page and message 1 appends the
 * next one. onScroll compares the row count with totalRecordCount to decide whether the bottom is
 * reached and whether to drop the "loading" footer. onScrollStateChanged starts a next-page load
 * once the list comes to rest there, and isLoading blocks a second load while one is running. The
 * request is built from paraMap, so callers fill it and set the adapter before loading.
 */
package com.lanleto.app.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.TaskInfo;
import com.lanleto.bean.TaskListBo;
import com.lanleto.common.LoadBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadTaskListView extends ListView implements AbsListView.OnScrollListener {
	public static final String TAG = "LoadListView";
	private AppState application;
	private String namespace;
	private String soap_action;
	private String url;
	/**
	 * Must be set with setBaseAdapter before any load finishes, because busHandler reads, replaces
	 * and appends to its taskInfoList.
	 */
	protected LoadBaseAdapter baseAdapter;
	protected Context context;
	
	// 每页数据条数
	protected int pagesize = 15;
	// 当前页(默认第一页)
	protected int curpageno = 1;
	// 总记录数
	public int totalRecordCount = 0;

	// 用于显示正在加载的"更多"View
	protected LinearLayout loadingLayout = null;

	/**
	 * Set by onScroll when the last row, the footer, is on screen, and read by
	 * onScrollStateChanged to start the next page.
	 */
	protected boolean isLastRow = false;

	// 下一页列表数据
	protected List<TaskListBo> curTaskPageDataList = new ArrayList<TaskListBo>();

	protected ProgressBar progressBar;

	/**
	 * Bound to the thread that builds the view; getServerData uses it to post the no-network toast
	 * from a worker thread.
	 */
	protected Handler mainHandler = new Handler();

	protected int dataMethod = 0;

	// 是否正在加载更多
	boolean isLoading = false;
	
	//获取数据时的传递参数
	public HashMap<String, String> paraMap = new HashMap<String, String>();

	/**
	 * While true, onScroll keeps the footer even when the counts say everything is shown; message
	 * 0 clears it after the first page.
	 */
	public boolean isFirstInit = true;

	/**
	 * taskInfo and taskJsonresult are written by the worker thread in getServerData and read by
	 * busHandler once its message arrives.
	 */
	TaskInfo taskInfo = new TaskInfo();
	String taskJsonresult = "";

	public LoadTaskListView(Context context) {
		super(context);
		init(context);
	}

	public LoadTaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadTaskListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		application = AppState.getInstance();
		// URL, namespace and SOAP action all share the w_ip prefix, so changing that one string
		// moves all three.
		this.url = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_url);
		this.namespace = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		this.soap_action = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
		// Paging depends on this listener; another setOnScrollListener call would replace it and
		// stop next-page loads.
		this.setOnScrollListener(this);
	}

	public void loadFirstPageData(){
		Thread t = new Thread() {

			public void run() {
				// The worker thread prepares a Looper and quits it when the work is done; the Toast
				// in getServerData is posted to the UI thread. busHandler itself was bound to the
				// UI thread when the view was built.
				Looper.prepare();
				busHandler.sendEmptyMessage(2);
				getServerData(true);
				// Sent only after getServerData returns, so the handler sees the finished taskInfo
				// and taskJsonresult.
				busHandler.sendEmptyMessage(0);
				// The Looper is quit first, so Looper.loop() returns and the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		t.start();
	}
	/**
	 * isFirst true leaves the parsed page in taskInfo for message 0 to show. False stores the page
	 * in curTaskPageDataList for message 1 to append. No network, parse or call errors clear
	 * taskJsonresult, so the handler reports a failure.
	 */
	protected void getServerData(boolean isFirst) {
		if (!LeaveHelper.isNetworkAvailable(getContext())) {
			taskJsonresult = "";
			mainHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else {
			// The request body is built from paraMap together with the app state, so paraMap must
			// hold the query before a load starts.
			String requestXml = LeaveHelper.buildRequestXml(application, paraMap);
			try {
				taskJsonresult = LeaveHelper.callSoapService(url,
						namespace,
						soap_action,
						context.getString(R.string.task_query),
						requestXml);

				// Both branches parse the reply the same way. Only the next-page branch copies the
				// datalist into curTaskPageDataList, which message 1 appends.
				if (isFirst){
					taskInfo = JSON.parseObject(taskJsonresult,
							TaskInfo.class);
				}else{
					taskInfo = JSON.parseObject(taskJsonresult,
							TaskInfo.class);
					curTaskPageDataList = taskInfo.getDatalist();
				}
			} catch (Exception e) {
				// Any exception, including a malformed reply that fastjson rejects, blanks
				// taskJsonresult so the handler shows get_data_fail.
				e.printStackTrace();
				taskJsonresult = "";
			}
		}
	}

	// 加载更多时需要显示的提示项以及进度条
	public void init() {
		LinearLayout progressLayout = new LinearLayout(this.context);

		progressLayout.setOrientation(LinearLayout.HORIZONTAL);

		progressBar = new ProgressBar(this.context);
		progressBar.setPadding(0, 0, 15, 0);
		progressLayout.addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView progressText = new TextView(this.getContext());
		progressText.setText("正在加载中...");
		progressText.setGravity(Gravity.CENTER_VERTICAL);
		progressLayout.addView(progressText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		progressLayout.setGravity(Gravity.CENTER);

		loadingLayout = new LinearLayout(this.context);
		loadingLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		// The footer counts as one extra item in totalItemCount, which is the "+1" that onScroll
		// allows for.
		addFooterView(loadingLayout);
		
	}

	
	@SuppressLint("HandlerLeak")
	protected Handler busHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// From here on onScroll may remove the footer when the counts match.
				isFirstInit = false;
				if (LeaveHelper.isEmpty(taskJsonresult)) {
					Toast.makeText(LoadTaskListView.this.getContext(),
							R.string.get_data_fail, Toast.LENGTH_SHORT)
							.show();
					
					if (loadingLayout != null) {
						removeFooterView(loadingLayout);
					}
					isLoading = false;
				} else {
					// The first page replaces whatever list the adapter held.
					baseAdapter.taskInfoList = taskInfo.getDatalist();
					// An empty first page drops the footer and shows no rows.
					if (null == baseAdapter.taskInfoList
							|| baseAdapter.taskInfoList.size() == 0) {
						if (loadingLayout != null) {
							removeFooterView(loadingLayout);
						}
						baseAdapter.notifyDataSetChanged();
						isLoading = false;
						break;
					}

					// A missing or non-numeric rcdcount becomes 0.
					totalRecordCount = LeaveHelper.parseIntOrZero(taskInfo.getRcdcount());
					
					// Empty hook that a subclass can override to reshape the first page before it
					// is shown.
					dealDataList();
					// Example: with pagesize 15 and rcdcount 12 every record fits on the first
					// page, so the footer goes; with rcdcount 40 it stays for later pages.
					if (totalRecordCount <= pagesize && loadingLayout != null) {
						removeFooterView(loadingLayout);
					}
					baseAdapter.notifyDataSetChanged();
					isLoading = false;
				}
			}
				break;
			case 1: {
				if (LeaveHelper.isEmpty(taskJsonresult)) {
					Toast.makeText(LoadTaskListView.this.getContext(),
							R.string.get_data_fail, Toast.LENGTH_SHORT)
							.show();
					isLoading = false;
				} else {
					// Message 1 handles a next page that getServerData(false) stored in
					// curTaskPageDataList.
					totalRecordCount = LeaveHelper.parseIntOrZero(taskInfo.getRcdcount());
					if (null == curTaskPageDataList
							|| curTaskPageDataList.size() == 0) {
						Toast.makeText(LoadTaskListView.this.getContext(),
								R.string.no_data, Toast.LENGTH_SHORT)
								.show();
						isLastRow = false;
						// Removal is posted to mainHandler, and nulling loadingLayout keeps
						// onScroll and removeFooterView() from removing it again.
						mainHandler.post(new Runnable() {
							public void run() {
								if (null != loadingLayout) {
									removeFooterView(loadingLayout);
									loadingLayout = null;
								}
							}
						});
					} else {
						// Appends to the adapter's current list, so rows from earlier pages stay.
						baseAdapter.taskInfoList.addAll(curTaskPageDataList);
						baseAdapter.notifyDataSetChanged();
						isLastRow = false;
						isLoading = false;
					}
				}
			}
			}
		}
	};

	protected void dealDataList() {

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount = adapter.getCount()+1,其中多加的“1”为
		// 手动加入ListView的头或者尾的项(View)的数目

		// totalItemCount 最多取总记录数加一
		if (totalItemCount > (totalRecordCount + 1)) {
			totalItemCount = totalRecordCount + 1;
		}

		// 移除滚动条的条件一是：
		// 1、如当前显示的item数totalItemCount等于总记录数时(正好第一屏显示完)
		// 否则，如果当前屏没有显示完全，滚动条没有消失
		if ((totalRecordCount == totalItemCount - 1 || totalRecordCount == totalItemCount)
				|| totalItemCount == 0) {
			if (null != loadingLayout && !isFirstInit) {
				removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			isLastRow = false;
		} else {
			isLastRow = (firstVisibleItem + visibleItemCount >= totalItemCount);
		}
	}
	
	/**
	 * Hook run just before each next-page request; a subclass can adjust paraMap here because
	 * getServerData builds the request from it right after.
	 */
	protected void loadNextPageCondi(){
		
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 如果列表不在加载且滚动条已经到了最后就开始"更多"加载
		if (!isLoading && isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Set on the UI thread before the worker starts, so another idle event cannot launch a
			// second request.
			isLoading = true;
			// Page number 0 is treated as page 1.
			if (curpageno == 0) {
				curpageno = 1;
			}
			loadNextPageCondi();
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();
					getServerData(false);
					// Message 1 is sent only after getServerData(false) has stored the page.
					busHandler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			t.start();

		}
	}

	public LoadBaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(LoadBaseAdapter bAdapter) {
		this.baseAdapter = bAdapter;
	}

	/**
	 * Nulling the field means a later call does nothing, and init() must build a new footer.
	 */
	public void removeFooterView() {
		if (loadingLayout != null) {
			removeFooterView(loadingLayout);
			loadingLayout = null;
		}
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Clears the rows and the footer, restores first-page state and adds a fresh footer, ready for
	 * a new loadFirstPageData. The adapter must already be set.
	 */
	public void reset() {
		curpageno = 1;
		this.getBaseAdapter().taskInfoList.clear();
		this.getBaseAdapter().notifyDataSetChanged();
		this.removeFooterView();
		isFirstInit = true;
		init();
	}
	
	/**
	 * Same as reset but leaves the list without a footer.
	 */
	public void resetWithoutFooter() {
		curpageno = 1;
		this.getBaseAdapter().taskInfoList.clear();
		this.getBaseAdapter().notifyDataSetChanged();
		this.removeFooterView();
		isFirstInit = true;
	}
}
