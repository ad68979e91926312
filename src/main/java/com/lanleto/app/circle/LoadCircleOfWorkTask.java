/*
 * Loads the circle feed for CircleOfWorkListFragment in one of three modes, chosen by comparing
 * loadType with the fragment's initLoadType, refreshType and loadMoreType. In the background it
 * queries the feed and parses the JSON with fastjson. For init or refresh it also queries the
 * group list, replaces newThings and stores item 0's createtime; for load-more it keeps the page
 * in moreThings. On the UI thread it then rebuilds or extends the adapter and sets the load-more
 * flag from total and pageSize.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleOfWorkInfo;
import com.lanleto.app.circle.bean.NewThingsInfo;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class LoadCircleOfWorkTask extends AsyncTask<Object, Object, Object> {
	
	private CircleOfWorkListFragment fragment;

	private Context context;

	private int loadType;

	private List<NewThingsInfo> moreThings;

	public LoadCircleOfWorkTask(CircleOfWorkListFragment fragment,Context context, int loadType) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.loadType = loadType;
	}

	@Override
	protected void onPreExecute() {
		if (loadType == fragment.initLoadType) {
			fragment.loadingBar.setVisibility(View.VISIBLE);// 初始化载入数据显示导入图标
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		// With no network nothing is fetched or changed, yet onPostExecute still runs and rebuilds
		// the adapter from the existing newThings.
		if (LeaveHelper.isNetworkAvailable(context)) {
			String retVal = CircleOfWorkListFragment.queryWorkInfo(fragment);
			if ((loadType == fragment.initLoadType)||(loadType == fragment.refreshType)) {
				if(fragment.newThings!=null){
					fragment.newThings = new ArrayList<NewThingsInfo>();
				}
			}
			if (LeaveHelper.isNotEmpty(retVal)) {
				CircleOfWorkInfo circleOfWorkInfo = JSON.parseObject(retVal,CircleOfWorkInfo.class);
				if ((loadType == fragment.initLoadType)||(loadType == fragment.refreshType)) {
					CircleOfWorkListFragment.queryGroupList(fragment);
					fragment.newThings = circleOfWorkInfo.getDatalist();
					// total holds the size of the page just received, not of the whole list, and
					// is 0 when the reply has no items.
					if (fragment.newThings != null && fragment.newThings.size() > 0) {
						fragment.total = fragment.newThings.size();
					} else {
						fragment.total = 0;
					}
					if (fragment.newThings != null && fragment.newThings.size() > 0) {
						// The enclosing check guarantees the list is non-empty here, so item 0's
						// createtime is always present for saveLastCircleTime.
						String latestTimeStamp = ((fragment.newThings != null && fragment.newThings.size() > 0) ? fragment.newThings
								.get(0).getCreatetime() : "");
						DFPreferenceUtils.saveLastCircleTime(fragment.getActivity(), latestTimeStamp);
					}
				}else if (loadType == fragment.loadMoreType) {
					List<NewThingsInfo> listInfo = circleOfWorkInfo.getDatalist();
					if (listInfo != null && listInfo.size() > 0) {
						fragment.total = listInfo.size();
						moreThings = listInfo;
					} else {
						fragment.total = 0;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		if ((loadType == fragment.initLoadType)||(loadType == fragment.refreshType)) {
			fragment.circleListView.onHeaderRefreshComplete("最近更新:"+ new Date().toLocaleString());
			fragment.adapter = new CircleOfWorkAdapter(context, fragment.newThings);
			fragment.circleListView.setAdapter(fragment.adapter);
			// A page shorter than pageSize marks loading as complete. For example, total 7 with
			// pageSize 10 turns load-more off, while 10 of 10 leaves it on.
			if (fragment.total < fragment.pageSize) {
				fragment.circleListView.setLoadMoreComplete(true);
			} else {
				fragment.circleListView.setLoadMoreComplete(false);
			}
			fragment.loadingBar.setVisibility(View.GONE);
		} else if (loadType == fragment.loadMoreType) {
			if (moreThings != null) {
				// Load-more appends to the existing list and reuses the current adapter, so an
				// init or refresh must have filled newThings and the adapter first.
				fragment.newThings.addAll(moreThings);
			}
			fragment.adapter.notifyDataSetChanged();
			if (fragment.total < fragment.pageSize) {
				fragment.circleListView.setLoadMoreComplete(true);
			} else {
				fragment.circleListView.setLoadMoreComplete(false);
			}

		}

		// The area popup is rebuilt from the fragment's current areaList after every load,
		// whatever the mode.
		fragment.areaPopup = new AreaPopupWindow(context,fragment.areaList);
	}
}
