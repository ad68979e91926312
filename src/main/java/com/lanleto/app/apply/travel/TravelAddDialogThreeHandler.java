/*
 * Shows dialog 3 on the TravelAddActivity when a message with what equal to 3 arrives; any other
 * message is ignored.
 */
package com.lanleto.app.apply.travel;

import android.os.Handler;
import android.os.Message;

/**
 * 按消息弹出对话框
 */
final class TravelAddDialogThreeHandler extends Handler {
	private TravelAddActivity activity;
	
	TravelAddDialogThreeHandler(TravelAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.showDialog(3);
			break;
		default:
			break;
		}
	};

}
