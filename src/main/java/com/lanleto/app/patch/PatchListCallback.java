/*
 * Loads one page of patch-clock applications into the list screen. The first page replaces
 * activity.items and installs a new PatchAdapter; later pages are appended to the same list. A
 * page shorter than pageSize marks loading complete. A failure steps currentPage back and toasts
 * the message.
 */
package com.lanleto.app.patch;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取补打卡列表的回调类
 * 
 * @ClassName PatchListCallback
 */
final class PatchListCallback extends RequestCallBack<String> {

	/**
	 * 发生调用的界面
	 */
	private PatchListAc activity;

	/**
	 * 唯一构造器
	 */
	PatchListCallback(PatchListAc patchListAc) {
		this.activity = patchListAc;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// currentPage never drops below 1.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.listView.setLoadMoreComplete(false);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			activity.listModel = JSONObject.parseObject(responseInfo.result,
					PatchListModel.class);
			if ("0".equals(activity.listModel.errorcode)) {
				activity.backupItems = activity.listModel.items;
				if (activity.currentPage == 1) {
					// On page 1, items and backupItems are the same list object, so the adapter
					// shares it; later pages reassign backupItems and copy its entries into items.
					activity.items = activity.backupItems;
					activity.qryAdapter = new PatchAdapter(
							activity, activity.items, activity.queryType);
					activity.listView.setAdapter(activity.qryAdapter);
				} else {
					activity.items.addAll(activity.backupItems);
					activity.qryAdapter.notifyDataSetChanged();
				}
				// For example, with pageSize 10 a page of 7 items ends loading, while a full page
				// of 10 leaves more loading enabled.
				if (activity.backupItems == null
						|| activity.backupItems.size() < activity.pageSize) {
					activity.listView.setLoadMoreComplete(true);
				} else {
					activity.listView.setLoadMoreComplete(false);
				}
			}
		}
	}

}
