/*
 * Main-thread handler that finishes a LoadGroupListView load after a worker fills the view's
 * responseXml and dataList. LoadGroupThread sends what 1 after loadData; what 0 is handled as
 * well. Each path of 0 and 1 clears the view's loading flag so a new load can start. An empty
 * response or an empty page shows a toast instead of changing the list.
 */
package com.lanleto.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;

final class LoadGroupHandler extends Handler {
    private LoadGroupListView listView;

    LoadGroupHandler(LoadGroupListView view) {
        this.listView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Message codes other than 0 and 1 do nothing and leave loading as it was.
        switch (message.what) {
        case 0:
            // An empty response counts as a failed request. The loading state is still cleared.
            if (LeaveHelper.isEmpty(this.listView.responseXml)) {
                Toast.makeText(this.listView.getContext(), R.string.get_data_fail, Toast.LENGTH_SHORT)
                        .show();
                 this.listView.loading = false;
                return;
            }
             this.listView.loading = false;
            break;
        case 1:
            // As in case 0, a blank response gives the failure toast and a loading reset, and the
            // list is not touched.
            if (LeaveHelper.isEmpty(this.listView.responseXml)) {
                Toast.makeText(this.listView.getContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                 this.listView.loading = false;
                return;
            }
            ArrayList shownRows = null;
            // An empty page ends the paging.
            if (this.listView.dataList==null
                    || this.listView.dataList.size() == 0) {
                Toast.makeText(this.listView.getContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                this.listView.loading = false;
                // EmptyRunnable does nothing, so this post only queues a no-op on uiHandler.
                this.listView.uiHandler.post(new EmptyRunnable());
                return;
            }
            shownRows.addAll(this.listView.dataList);
            this.listView.baseAdapter.notifyDataSetChanged();
            this.listView.loading = false;
            break;
        }
    }
}
