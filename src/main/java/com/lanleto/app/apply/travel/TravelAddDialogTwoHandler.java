/*
 * Shows dialog 2 on the TravelAddActivity when a message with what equal to 2 arrives; any other
 * message is ignored.
 */
package com.lanleto.app.apply.travel;

import android.os.Handler;
import android.os.Message;

/**
 * 按消息弹出对话框
 */
final class TravelAddDialogTwoHandler extends Handler {
	private TravelAddActivity activity;
	
	TravelAddDialogTwoHandler(TravelAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.showDialog(2);
			break;
		default:
			break;
		}
	};

}
