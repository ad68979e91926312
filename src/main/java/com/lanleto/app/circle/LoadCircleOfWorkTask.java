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

	public LoadCircleOfWorkTask(CircleOfWorkListFragment fragment,Context context, int loadType) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.loadType = loadType;
	}

	@Override
	protected void onPreExecute() {
		if (loadType == fragment.typeInit) {
			fragment.loadingView.setVisibility(View.VISIBLE);// 初始化载入数据显示导入图标
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		if (LeaveHelper.isNetworkAvailable(context)) {
			String retVal = fragment.fetchCircleOfWork();
			// Init and refresh clear the list before parsing. An empty reply leaves it cleared,
			// and the UI then shows no rows.
			if ((loadType == fragment.typeInit)||(loadType == fragment.typeRefresh)) {
				if(fragment.dataList!=null){
					fragment.dataList.clear();
				}
			}
			if (LeaveHelper.isNotEmpty(retVal)) {
				CircleOfWorkInfo circleOfWorkInfo = new CircleOfWorkInfo();
				circleOfWorkInfo = JSON.parseObject(retVal,CircleOfWorkInfo.class);
				if ((loadType == fragment.typeInit)||(loadType == fragment.typeRefresh)) {
					// On a fresh load the newest item's createtime is saved as the last seen
					// circle time.
					fragment.resetPaging();
					fragment.dataList = circleOfWorkInfo.getDatalist();
					if (fragment.dataList != null && fragment.dataList.size() > 0) {
						fragment.loadedCount = fragment.dataList.size();
					} else {
						fragment.loadedCount = 0;
					}
					if (fragment.dataList != null && fragment.dataList.size() > 0) {
						String latestTimeStamp = ((fragment.dataList != null && fragment.dataList.size() > 0) ? fragment.dataList
								.get(0).getCreatetime() : "");
						DFPreferenceUtils.saveLastCircleTime(fragment.getActivity(), latestTimeStamp);
					}
				}else if (loadType == fragment.typeLoadMore) {
					List<NewThingsInfo> listInfo = new ArrayList<NewThingsInfo>();
					listInfo = circleOfWorkInfo.getDatalist();
					if (listInfo != null && listInfo.size() > 0) {
						// loadedCount holds only the size of the latest page; a page shorter than
						// pageSize ends load-more.
						fragment.loadedCount = listInfo.size();
						fragment.dataList.addAll(listInfo);
					} else {
						fragment.loadedCount = 0;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		if ((loadType == fragment.typeInit)||(loadType == fragment.typeRefresh)) {
			fragment.listView.onHeaderRefreshComplete("最近更新:"+ new Date().toLocaleString());
			fragment.adapter = new CircleOfWorkAdapter(context, fragment.dataList);
			fragment.listView.setAdapter(fragment.adapter);
			// For example, with a pageSize of 10, a page of 7 marks load-more complete.
			if (fragment.loadedCount < fragment.pageSize) {
				fragment.listView.setLoadMoreComplete(true);
			} else {
				fragment.listView.setLoadMoreComplete(false);
			}
			fragment.loadingView.setVisibility(View.GONE);
		} else if (loadType == fragment.typeLoadMore) {
			fragment.adapter.notifyDataSetChanged();
			if (fragment.loadedCount < fragment.pageSize) {
				fragment.listView.setLoadMoreComplete(true);
			} else {
				fragment.listView.setLoadMoreComplete(false);
			}

		}

		// The area popup is rebuilt after every load of any type.
		fragment.popupWindow = new AreaPopupWindow(context,fragment.areaList);
	}
}
