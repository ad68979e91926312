/*
 * Applies list-load and delete results to the memo list screen on the handler's thread. what 0
 * builds the list from the first page in datalist, and what 1 appends the next page held in
 * dataList to the adapter. what 2 shows the wait view, and what 3 parses the delete response and
 * restarts the screen.
 */
package com.lanleto.app.custom.memo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class OperListHandler extends Handler {
	private CustomMemoOperListActivity activity;
	
	OperListHandler(CustomMemoOperListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 0:
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				Toast.makeText(activity.getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				activity.setWaitViewGone();
				break;
			}	else {
				// A non-empty response with no rows counts as no data. Otherwise the footer, the
				// total count (rcdcount, 0 when unparsable) and selectMode (useflag) are set
				// before the adapter and listeners are attached.
				if (activity.datalist == null || activity.datalist.size() ==0) {
					Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT).show();
					activity.setWaitViewGone();
					break;
				}	else {
					CustomMemoOperListActivity.addLoadingFooter(activity);
					
					activity.previousTotal = LeaveHelper.parseIntOrZero(activity.ret.get("rcdcount"));
					CustomMemoOperListActivity.selectMode = LeaveHelper.trimOrEmpty(activity.ret.get("useflag"));
					
					activity.listView.setVerticalScrollBarEnabled(false);
					activity.adapter = new MemoListAdapter(activity, activity.datalist);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnScrollListener(activity);
					activity.listView.setOnItemLongClickListener(activity.itemLongClickListener);
					activity.setWaitViewGone();
					break;
				}
			}
		case 1:
			if(LeaveHelper.isEmpty(activity.responseXml)) {
				Toast.makeText(activity, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			}	else	{
				if(activity.dataList == null || activity.dataList.size() ==0) {
					Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT)
							.show();
				} else	{
					// The new rows extend the adapter's own item list, then the loading-more state
					// is reset for the next scroll.
					activity.adapter.items.addAll(activity.dataList);
					activity.adapter.notifyDataSetChanged();
					CustomMemoOperListActivity.resetLoadingMore(activity);
				}
			}
			break;
		case 2:
			activity.setWaitView();
			break;
		case 3:
			// 删除消息返回
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			// errorcode "0" means success: the same activity is started again with the deleted id
			// as memoid and the current operid, and this instance finishes.
			if ("0".equals(activity.ret.get("errorcode"))) {
				Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
				Intent finIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("memoid", activity.searchKey);
				bundle.putString("operid", activity.operId);
				finIntent.putExtras(bundle);
				finIntent.setClass(activity, CustomMemoOperListActivity.class);
				activity.startActivity(finIntent);
				activity.finish();
			} else {
				Toast.makeText(activity, activity.ret.get("errordesc"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
