/*
 * Re-checks the activity's cached data whenever any message arrives; the message code and content
 * are ignored.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

final class MassMsgReloadHandler extends Handler {

	private MassMsgAc activity;

	MassMsgReloadHandler(MassMsgAc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		MassMsgAc.checkCachedData(this.activity);
	}

}
