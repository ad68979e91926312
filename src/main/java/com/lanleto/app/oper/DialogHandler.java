/*
 * Turns message code 1 into a call to the query activity's showDialog(1); every other message code
 * is ignored.
 */
package com.lanleto.app.oper;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler{

	private PersonInfoQryActivity activity;

	DialogHandler(PersonInfoQryActivity activity) {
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
	}
	
}
