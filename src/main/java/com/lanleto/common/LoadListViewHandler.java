/*
 * Applies load results to a LoadListView on the handler's thread: message 0 finishes a refresh and
 * message 1 finishes a load of one more page. Both loader threads send these codes only after
 * loadData returns, so the view's responseXml, ret map and data lists are read afterwards. Every
 * path ends with onLoadFinished, except a load-more that returns no rows.
 */
package com.lanleto.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class LoadListViewHandler extends Handler {
	LoadListView listView = null;
	
	LoadListViewHandler(LoadListView listView) {
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				// Declared under case 0 but scoped to the whole switch body, so case 1 also
				// assigns it.
				int total;
				listView.loading = false;
				
				if (LeaveHelper.isEmpty(listView.responseXml)) {
					Toast.makeText(listView.getContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
					
					if (listView.footerView != null) {
						listView.removeFooterView(listView.footerView);
					}
					listView.onLoadFinished();
				} else {
					// With an empty adapter list the footer is removed and rcdcount is not read.
					if (listView.adapter.datalist == null || listView.adapter.datalist.size() == 0) {
						if (listView.footerView != null) {
							listView.removeFooterView(listView.footerView);
						}

						listView.onLoadFinished();
					} else {
						total = LeaveHelper.parseIntOrZero(listView.ret.get("rcdcount"));
						listView.itemCount = total;
						listView.canLoad = false;
						// The footer stays only when the total exceeds one page: rcdcount 15 with
						// pageSize 20 removes it, while 45 keeps it.
						if (total <= listView.pageSize && listView.footerView != null) {
							listView.removeFooterView(listView.footerView);
						}
						
						listView.adapter.notifyDataSetChanged();
						listView.onLoadFinished();
					}
				}
				break;
				
			case 1:
				if (LeaveHelper.isEmpty(listView.responseXml)) {
					Toast.makeText(listView.getContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
					listView.onLoadFinished();
				} else {
					total = LeaveHelper.parseIntOrZero(listView.ret.get("rcdcount"));
					listView.itemCount = total;
					// dataList is the batch appended to the adapter below; when it is empty, the
					// footer removal is posted, and that runnable also nulls footerView so later
					// checks skip it.
					if (listView.dataList == null || listView.dataList.size() == 0) {
						Toast.makeText(listView.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
						listView.loading = false;
						listView.getRootView().post(new RemoveFooterRunnable2(this));
					} else {
						listView.adapter.datalist.addAll(listView.dataList);
						listView.adapter.notifyDataSetChanged();
						listView.onLoadFinished();
					}
				}
				break;
		}
	}
}
