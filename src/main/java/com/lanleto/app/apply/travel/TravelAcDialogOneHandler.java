/*
 * Shows dialog 1 on the TravelAddAc activity when a message with what equal to 1 arrives; any
 * other message is ignored.
 */
package com.lanleto.app.apply.travel;

import android.os.Handler;
import android.os.Message;

/**
 * 按消息弹出对话框
 */
final class TravelAcDialogOneHandler extends Handler {
	private TravelAddAc activity;
	
	
	TravelAcDialogOneHandler(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 1:
			activity.showDialog(1);
			break;

		default:
			break;
		}
	};

}
