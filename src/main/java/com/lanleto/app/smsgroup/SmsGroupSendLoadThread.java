package com.lanleto.app.smsgroup;

import android.os.Looper;

//提交申请数据回复信息处理线程
final class SmsGroupSendLoadThread extends Thread {

	private SmsGroupSendActivity activity;

	SmsGroupSendLoadThread(SmsGroupSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		this.activity.resultHandler
				.sendEmptyMessage(0);
		SmsGroupSendActivity.sendSms(this.activity);
		this.activity.resultHandler
				.sendEmptyMessage(1);
		SmsGroupSendActivity.clearProcessingFlag(this.activity);
		Looper.myLooper().quit();
		// loop() returns once the looper has quit, letting the thread end.
		Looper.loop();
	}
}
