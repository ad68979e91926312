package com.lanleto.app.qa.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;

/**
 * Runs on the thread that created the adapter: 0 shows the deleting dialog, 2 removes the
 * deleted row and refreshes the list, and 3 closes the dialog.
 */
final class DeleteHandler extends Handler{
	private QAListAdapter adapter;
	DeleteHandler(QAListAdapter qaListAdapter) {
		super();
		this.adapter=qaListAdapter;
	}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.loadingDialog =new LoadingDialog(adapter.context, adapter.context.getString(R.string.deleteing));
				adapter.loadingDialog.show();
				break;
			case 2:
			    // Removes by selectedPosition, not by id, so the list must not change between the
			    // tap and this line.
			    adapter.datalist.remove(adapter.selectedPosition);
			    adapter.listView.itemCount--;
			    adapter.notifyDataSetChanged();
			    break;
			case 3:
				if (adapter.loadingDialog!=null && adapter.loadingDialog.isShowing()) {
					adapter.loadingDialog.cancel();
				}
				break;
			default:
				break;
			}
			
		}
    }
