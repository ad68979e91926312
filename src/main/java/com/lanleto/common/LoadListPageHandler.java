/*
 * Main-thread handler that drives paging for a LoadListPageActivity. Message 2 shows the progress
 * bar. Message 0 handles the first page: it hides the bar, reads the total count and attaches the
 * adapter and scroll listener. Message 1 appends a later page from dataList onto datalist and
 * refreshes the adapter. Failed or empty responses show a toast instead, and each path of 0 and 1
 * clears loading so the next request can start.
 */
package com.lanleto.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class LoadListPageHandler extends Handler {
    LoadListPageActivity activity;

    LoadListPageHandler(LoadListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
        	// The bar is hidden before any check, so it also goes away when the first load fails.
        	activity.progressBar.setVisibility(View.GONE);
            if (LeaveHelper.isEmpty(this.activity.responseXml)) {
                this.activity.showToast(R.string.get_data_fail);
                this.activity.loading = false;
                return;
            }
            // If the first page is empty, return here means the list view never gets its adapter
            // or scroll listener.
            if (this.activity.datalist == null
                    || this.activity.datalist.size() == 0) {
                this.activity.showToast(R.string.no_data);
                this.activity.loading = false;
                return;
            }
            // The footer is set up before the adapter is attached, and itemCount falls back to 0
            // if "rcdcount" is missing or not a number.
            this.activity.showFooter();
            this.activity.itemCount = LeaveHelper.parseIntOrZero(activity.ret.get("rcdcount"));
            this.activity.listView.setAdapter(this.activity.adapter);
            // The activity is its own scroll listener, and it is attached only after a first page
            // with data.
            this.activity.listView.setOnScrollListener(this.activity);
            this.activity.loading = false;
            break;
        case 1:
            if (LeaveHelper.isEmpty(this.activity.responseXml)) {
                this.activity.showToast(R.string.get_data_fail);
                this.activity.loading = false;
                return;
            }
            // dataList holds the newly fetched page; it is appended to datalist before the adapter
            // is notified.
            if (this.activity.dataList == null
                    || this.activity.dataList.size() == 0) {
                this.activity.showToast(R.string.no_data);
                this.activity.loading = false;
                // An empty later page removes the footer through scrollHandler;
                // RemoveFooterRunnable does nothing if the footer is already gone.
                this.activity.scrollHandler.post(new RemoveFooterRunnable(this));
                return;
            }
            this.activity.datalist.addAll(this.activity.dataList);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.loading = false;
            break;
        case 2:
        	activity.progressBar.setVisibility(View.VISIBLE);
			break;
        default:
        	break;
        }
    }
}
