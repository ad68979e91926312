/*
 * Applies results from the sign-out thread on the handler's thread. Message 0 refreshes the list
 * and then stops location updates; message 1 only stops them.
 */
package com.lanleto.app.sign.visit.adapter;

import android.os.Handler;
import android.os.Message;

final class SignHandler extends Handler {
	private VisitSignAdapter adapter;
	SignHandler(VisitSignAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			// 刷新后继续执行停止定位
		case 1:
			if (adapter.locationProxy != null) {
				adapter.locationProxy.removeUpdates(adapter);
			}
		}
	}
}
