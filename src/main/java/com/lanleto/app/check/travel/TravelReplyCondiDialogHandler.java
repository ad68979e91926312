/*
 * Forwards message codes 1 and 3 from the condition screen to showDialog with the same id, which
 * makes the activity build the from-date or the to-date picker; other codes do nothing.
 */
package com.lanleto.app.check.travel;

import android.os.Handler;
import android.os.Message;

final class TravelReplyCondiDialogHandler extends Handler {
	private TravelReplyCondiActivity activity;

	TravelReplyCondiDialogHandler(TravelReplyCondiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message m) {
		switch (m.what) {
		case 1:
			activity.showDialog(1);
			break;
		case 3:
			activity.showDialog(3);
			break;
		}
	}
}
