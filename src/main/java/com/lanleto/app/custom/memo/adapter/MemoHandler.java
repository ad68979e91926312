package com.lanleto.app.custom.memo.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;

/**
 * Runs on the looper it was created on; 0 shows the deleting dialog, 2 removes the deleted row and
 * refreshes the list, and 3 closes the dialog.
 */
final class MemoHandler extends Handler {
	
	private MemoAdapter adapter;
	
	MemoHandler(MemoAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void handleMessage(Message message){
		super.handleMessage(message);
		switch(message.what){
		case 0:
			this.adapter.loadingDialog = new LoadingDialog(this.adapter.context, this.adapter.context.getString(R.string.deleteing));
			this.adapter.loadingDialog.show();
			break;
		case 2:
			// Removes by the stored position, not by memo id.
			this.adapter.datalist.remove(this.adapter.deletePosition);
			// The total is kept in step with the removed row so paging counts stay right.
			this.adapter.listView.itemCount = this.adapter.listView.itemCount - 1;
			this.adapter.notifyDataSetChanged();
			break;
		case 3:
			if (this.adapter.loadingDialog != null && this.adapter.loadingDialog.isShowing()) {
				this.adapter.loadingDialog.cancel();
			}
			break;
		// Other codes, such as 1 sent on a failed delete, do nothing.
		default:
			break;
		}
	}
}
