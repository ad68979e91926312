/*
 * Shows dialog 4 on the TravelAddAc activity when a message with what equal to 4 arrives; any
 * other message is ignored.
 */
package com.lanleto.app.apply.travel;

import android.os.Handler;
import android.os.Message;

/**
 * 按消息弹出对话框
 */
final class TravelAcDialogFourHandler extends Handler {

	private TravelAddAc activity;
	
	TravelAcDialogFourHandler(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			activity.showDialog(4);
			break;
		default:
			break;
		}
	};

}
