package com.lanleto.app.custom.memo.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;

/**
 * Runs on the looper it was created on; 0 shows the deleting dialog and 2 refreshes the list.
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
			this.adapter.notifyDataSetChanged();
			break;
		// Other codes, such as 1 sent on a failed delete, do nothing.
		default:
			break;
		}
	}
}
