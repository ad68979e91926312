/*
 * Handles the HTTP response for one page of the notify screen's list. It parses leave or travel
 * JSON with fastjson: leave when activity.url equals the notify_leave_list string, travel
 * otherwise. Page 1 replaces the list and installs a new adapter, while later pages append to the
 * existing list and refresh that adapter. A full page keeps load-more open, and a short or empty
 * page marks it complete.
 */
package com.lanleto.app.apply.leave;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LeaveListCallback extends RequestCallBack<String> {
	
	private LeaveNotifyListAc activity;
	
	LeaveListCallback(LeaveNotifyListAc activity){
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// The loading bar is shown here and hidden in onSuccess or onFailure.
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.loadingBar.setVisibility(View.GONE);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		activity.loadingBar.setVisibility(View.GONE);
		// An empty body, or an errorcode other than "0", changes nothing except hiding the loading
		// bar.
		if(LeaveHelper.isNotEmpty(responseInfo.result)){
			if (activity.url.equals(activity.getString(R.string.notify_leave_list))) {
				LeaveListResponse response = new LeaveListResponse();
				response = JSON.parseObject(responseInfo.result, LeaveListResponse.class);
				if ("0".equals(response.errorcode)) {
					// The activity must set page before it sends the request. Page 1 starts a
					// fresh list; any other page appends to the list and adapter that an earlier
					// page 1 load created.
					if (activity.page == 1) {
						activity.items = response.items;
						activity.listView.setVisibility(View.VISIBLE);
						activity.leaveAdapter = new LeaveApplyAdapter(activity, activity.items);
						activity.listView.setAdapter(activity.leaveAdapter);
					} else {
						// The adapter holds the same list object, so addAll followed by
						// notifyDataSetChanged shows the new rows.
						if (response.items != null)
							activity.items.addAll(response.items);
						activity.leaveAdapter.notifyDataSetChanged();
					}
					// For example, with pageSize 10: a page of 10 items calls
					// setLoadMoreComplete(false), so more may be loaded; 7 items or none calls
					// setLoadMoreComplete(true).
					if (response.items != null && response.items.size() >= activity.pageSize)
						activity.listView.setLoadMoreComplete(false);
					else
						activity.listView.setLoadMoreComplete(true);
				}
			} else {
				// Any url other than the leave list is parsed as a travel list.
				TravelListResponse response = new TravelListResponse();
				response = JSON.parseObject(responseInfo.result, TravelListResponse.class);
				if ("0".equals(response.errorcode)) {
					// Same paging rule as the leave branch, using travelItems and travelAdapter.
					if (activity.page == 1) {
						activity.travelItems = response.items;
						activity.listView.setVisibility(View.VISIBLE);
						activity.travelAdapter = new TravelApplyAdapter(activity, activity.travelItems);
						activity.listView.setAdapter(activity.travelAdapter);
					} else {
						if (response.items != null)
							activity.travelItems.addAll(response.items);
						activity.travelAdapter.notifyDataSetChanged();
					}
					if (response.items != null && response.items.size() >= activity.pageSize)
						activity.listView.setLoadMoreComplete(false);
					else
						activity.listView.setLoadMoreComplete(true);
				}
			}	
		}
		
	}
}
