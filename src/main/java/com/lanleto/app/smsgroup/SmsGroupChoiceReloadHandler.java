/*
 * Reloads the choice screen's cached data whenever any message arrives, whatever its code or
 * content.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

//重新加载处理器
final class SmsGroupChoiceReloadHandler extends Handler {
	private SmsGroupChoiceActivity activity;

	SmsGroupChoiceReloadHandler(SmsGroupChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		SmsGroupChoiceActivity.loadCachedData(this.activity);
	}

}
