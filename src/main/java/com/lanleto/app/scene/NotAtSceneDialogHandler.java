/*
 * Handler that turns message codes into dialog requests on the query activity: code 1 opens dialog
 * 1 and code 3 opens dialog 3, and other codes do nothing.
 */
package com.lanleto.app.scene;

import android.os.Handler;
import android.os.Message;

final class NotAtSceneDialogHandler extends Handler {
	private NotAtSceneQryActivity activity;
	NotAtSceneDialogHandler(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showDialog(1);
			break;
		case 3:
			activity.showDialog(3);
			break;
		}
	}
}
