package com.lanleto.app.custom.person;

import android.os.Looper;

/***
 * 客户类型变更 读取数据线程
 *
 */

final class TypeLoadThread extends Thread {
	private TypeSpinnerSelectListener listener;
	/***客户类型id值*/
	private final String typeId;
	TypeLoadThread(TypeSpinnerSelectListener listener,String typeId) {
		this.listener = listener;
		this.typeId = typeId;
	}
	@Override
	public final void run() {
		Looper.prepare();
		// Message 1 is sent before the load and 5 after it, so the handler sees a start and an end
		// for each type change.
		listener.activity.handler.sendEmptyMessage(1);
		CustomAddActivity.queryIndustryFields(listener.activity, typeId);
		listener.activity.handler.sendEmptyMessage(5);
		// The looper is quit first, so Looper.loop() returns and this thread ends after the load.
		Looper.myLooper().quit();
		Looper.loop();
	}
};
