/*
 * Handler that maps message codes to dialogs: codes 1 and 3 call showDialog with that same id, and
 * every other code is ignored.
 */
package com.lanleto.app.sign.checkwork;

import android.os.Handler;
import android.os.Message;

final class CondiDialogHandler extends Handler {

	private CheckWorkCondiActivity activity;
	
	CondiDialogHandler(CheckWorkCondiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showDialog(1);
			break;
		case 3:
			activity.showDialog(3);
			break;

		default:
			break;
		}
	}

}
