package com.lanleto.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * Handles list-page events: 0 is the first load, 1 is a following page, 2 shows the spinner.
 */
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
        	// The spinner is hidden before the checks, so it is gone on failure too.
        	activity.loadingView.setVisibility(View.GONE);
            if (LeaveHelper.isEmpty(this.activity.responseXml)) {
                this.activity.showToast(R.string.get_data_fail);
                LoadListPageActivity.onLoadFinished(this.activity);
                return;
            }
            if (this.activity.datalist == null
                    || this.activity.datalist.size() == 0) {
                this.activity.showToast(R.string.no_data);
                LoadListPageActivity.onLoadFinished(this.activity);
                return;
            }
            // The footer is set up before the adapter is attached, and totalCount falls back to 0
            // if "rcdcount" is missing or not a number.
            this.activity.initFooterView();
            this.activity.totalCount = LeaveHelper.parseIntOrZero(activity.ret.get("rcdcount"));
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.setOnScrollListener(this.activity);
            LoadListPageActivity.onLoadFinished(this.activity);
            break;
        case 1:
            if (LeaveHelper.isEmpty(this.activity.responseXml)) {
                this.activity.showToast(R.string.get_data_fail);
                LoadListPageActivity.onLoadFinished(this.activity);
                return;
            }
            if (this.activity.pageDataList == null
                    || this.activity.pageDataList.size() == 0) {
                this.activity.showToast(R.string.no_data);
                this.activity.isLoading = false;
                // On the last page, the footer is removed in a post, not inside this handler run.
                this.activity.handler.post(new RemoveFooterRunnable(this));
                return;
            }
            this.activity.datalist.addAll(this.activity.pageDataList);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.isLoading = false;
            LoadListPageActivity.onLoadFinished(this.activity);
            break;
        case 2:
        	activity.loadingView.setVisibility(View.VISIBLE);
			break;
        default:
        	break;
        }
    }
}
