package com.lanleto.app.smsgroup;

import android.os.Looper;

//加载数据线程
final class MassMsgDeptLoadThread extends Thread {

	private MassMsgDeptAc activity;

	MassMsgDeptLoadThread(MassMsgDeptAc activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		this.activity.handler.sendEmptyMessage(2);
		MassMsgDeptAc.loadData(this.activity);
		this.activity.handler.sendEmptyMessage(0);
		// The looper is quit first, so loop() returns and this thread ends after the load.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
