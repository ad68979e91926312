package com.lanleto.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;

/**
 * Handles load results on the list's thread. 0 is the first load and 1 is a following page.
 */
final class LoadGroupHandler extends Handler {
    private LoadGroupListView listView;

    LoadGroupHandler(LoadGroupListView view) {
        this.listView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            // An empty response counts as a failed request. It still calls onLoadFinished so the
            // loading state is cleared.
            if (LeaveHelper.isEmpty(this.listView.responseXml)) {
                Toast.makeText(this.listView.getContext(), R.string.get_data_fail, 0)
                        .show();
                 LoadGroupListView.onLoadFinished(this.listView);
                return;
            }
             LoadGroupListView.onLoadFinished(this.listView);
            break;
        case 1:
            if (LeaveHelper.isEmpty(this.listView.responseXml)) {
                Toast.makeText(this.listView.getContext(), R.string.get_data_fail, 0).show();
                 LoadGroupListView.onLoadFinished(this.listView);
                return;
            }
            ArrayList localArrayList = null;
            // An empty page ends the paging. isLoading is cleared, but onLoadFinished is not
            // called here.
            if (this.listView.pageDataList==null
                    || this.listView.pageDataList.size() == 0) {
                Toast.makeText(this.listView.getContext(), R.string.no_more_data, 0).show();
                this.listView.isLoading = false;
                this.listView.handler.post(new EmptyRunnable());
                return;
            }
            localArrayList.addAll(this.listView.pageDataList);
            this.listView.adapter.notifyDataSetChanged();
            this.listView.isLoading = false;
             LoadGroupListView.onLoadFinished(this.listView);
            break;
        }
    }
}
