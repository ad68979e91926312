/*
 * Adds a text header and footer to a ListView to drive pull-to-refresh and load-more. onTouchEvent
 * records where a drag begins while the first row is visible and tracks how far down it moves. On
 * release beyond PULL_THRESHOLD pixels, it sets refreshing and calls the header listener; the
 * caller ends that state with onHeaderRefreshComplete. Load-more fires when scrolling stops with
 * the last wrapped row on screen, or on a footer tap. It is blocked while a load or refresh runs,
 * or once noMore is set.
 */
package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的列表。
 * 头部：在列表顶部下拉超过阈值后松开，回调 OnHeaderRefreshListener.onRefresh，结束后调用 onHeaderRefreshComplete；
 * setNoHeader 去掉头部。
 * 底部：滑到最后一行（或点击底部）时回调 OnFooterRefreshListener.onLoadMore，结束后调用 setLoadMoreComplete，
 * 参数为 true 表示没有更多数据，此后不再加载。
 */
public class MyPullListViewNew extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_THRESHOLD = 120;

	private final TextView headerView;
	private final TextView footerView;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;
	private boolean hasHeader = true;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private boolean noMore = false;
	private String lastUpdated = "";
	private float downY = -1;
	private int pullDistance = 0;

	public MyPullListViewNew(Context context) {
		this(context, null);
	}

	public MyPullListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 dp converted to pixels for padding, for example 36 px at density 3.0.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, pad, 0, pad);
		headerView.setText("下拉刷新");
		headerView.setVisibility(View.GONE);
		// Header and footer are added as not selectable, so tapping them does not reach the list's
		// item click listener.
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, pad, 0, pad);
		footerView.setText("上拉加载更多");
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.footerRefreshListener = listener;
	}

	/**
	 * 去掉下拉刷新头部
	 */
	public void setNoHeader() {
		hasHeader = false;
		removeHeaderView(headerView);
	}

	/**
	 * 一次刷新结束，显示最近更新时间
	 */
	public void onHeaderRefreshComplete(String lastUpdated) {
		// Null becomes an empty string, so the length check in onTouchEvent never meets null.
		this.lastUpdated = lastUpdated == null ? "" : lastUpdated;
		refreshing = false;
		headerView.setText("下拉刷新\n" + this.lastUpdated);
		headerView.setVisibility(View.GONE);
	}

	/**
	 * 一次加载结束；noMore 为 true 时底部显示没有更多数据并停止自动加载
	 */
	public void setLoadMoreComplete(boolean noMore) {
		this.loadingMore = false;
		this.noMore = noMore;
		footerView.setText(noMore ? "没有更多数据了" : "上拉加载更多");
	}

	private void loadMore() {
		// These guards allow one load at a time: a second scroll stop while loading, a running
		// refresh, a finished list or a missing listener all return early.
		if (loadingMore || noMore || refreshing || footerRefreshListener == null) {
			return;
		}
		loadingMore = true;
		footerView.setText("正在加载...");
		footerRefreshListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With a header or footer present, getAdapter returns the wrapping adapter, so Count - 1
		// is the footer row; this fires when the footer is on screen.
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() == getAdapter().getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (hasHeader && !refreshing && headerRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// downY of -1 means no pull is tracked; a drag that starts below the top is picked
				// up in MOVE once the first row scrolls into view.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				pullDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					// Distance in raw pixels: going from y=200 to y=350 gives 150, past the 120
					// threshold, so the header text switches to the release prompt.
					pullDistance = (int) (ev.getY() - downY);
					if (pullDistance > 0) {
						headerView.setVisibility(View.VISIBLE);
						headerView.setText((pullDistance > PULL_THRESHOLD ? "松开刷新" : "下拉刷新")
								+ (lastUpdated.length() > 0 ? "\n" + lastUpdated : ""));
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL only resets the tracking; a refresh starts only on a real UP past the
				// threshold.
				if (downY >= 0 && pullDistance > PULL_THRESHOLD && ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					// Clearing noMore lets load-more run again after the list is refreshed.
					noMore = false;
					headerView.setText("正在刷新...");
					headerRefreshListener.onRefresh();
				} else if (!refreshing) {
					headerView.setVisibility(View.GONE);
				}
				downY = -1;
				pullDistance = 0;
				break;
			}
		}
		// The event still goes to ListView, so normal scrolling continues while a pull is tracked.
		return super.onTouchEvent(ev);
	}

	public interface OnHeaderRefreshListener {
		void onRefresh();
	}

	public interface OnFooterRefreshListener {
		void onLoadMore();
	}
}
