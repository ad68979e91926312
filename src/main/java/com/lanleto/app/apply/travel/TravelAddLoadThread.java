package com.lanleto.app.apply.travel;

import android.os.Looper;

import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * Loads data off the UI thread and reports through requestHandler. Message 1 is sent first so the
 * spinner appears before the blocking call.
 */
final class TravelAddLoadThread extends Thread {

	private TravelAddAc activity;

	TravelAddLoadThread(TravelAddAc travelAddAc) {
		activity = travelAddAc;
	}

	@Override
	public final void run() {
		// A looper is prepared here; it is quit before loop(), so this thread ends after the load
		// finishes.
		Looper.prepare();
		activity.requestHandler.sendEmptyMessage(1);
		// 有出差申请id时加载原有数据，否则只加载短信设置
		if (LeaveHelper.isNotEmpty(activity.travelApplyId)) {
			TravelAddAc.queryTravelApply(activity);
			activity.requestHandler.sendEmptyMessage(3);
		} else {
			TravelAddAc.queryTransportDict(activity);
			activity.requestHandler.sendEmptyMessage(2);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}
}
