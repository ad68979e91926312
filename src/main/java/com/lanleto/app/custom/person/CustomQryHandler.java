/*
 * Handler that ignores the message's contents. Every message it gets leads to a call to
 * CustomQryAc.checkCache on the stored activity.
 */
package com.lanleto.app.custom.person;

import android.os.Handler;
import android.os.Message;

final class CustomQryHandler extends Handler {
	private CustomQryAc activity;

	CustomQryHandler(CustomQryAc customQryAc) {
		activity = customQryAc;
	}

	@Override
	public final void handleMessage(Message msg) {
		CustomQryAc.checkCache(activity);
	}
}
