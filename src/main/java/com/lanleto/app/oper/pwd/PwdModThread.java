/*
 * Worker for one password change: it posts code 1, sends the blocking request, then posts code 0,
 * so the handler shows the dialog before it reads the reply.
 */
package com.lanleto.app.oper.pwd;

import android.os.Looper;

final class PwdModThread extends Thread {
	
	private PwdModClickListener clickListener;

	PwdModThread(PwdModClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		Looper.prepare();
		clickListener.activity.handler.sendEmptyMessage(1);
		PwdModActivity.sendModRequest(clickListener.activity);
		clickListener.activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}

}
