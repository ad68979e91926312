package com.lanleto.app.apply.travel;

import android.os.Looper;

import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * 出差申请，修改异步线程 
 *
 */
final class TravelAddDataLoadThread extends Thread {
	private TravelAddActivity activity;

	TravelAddDataLoadThread(TravelAddActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The looper is quit before the loop at the end, so this thread ends after its work is done.
		Looper.prepare();
		activity.messageHandler.sendEmptyMessage(1);
		if (LeaveHelper.isNotEmpty(activity.travelApplyId)) {
			activity.queryTravelApply();
			activity.messageHandler.sendEmptyMessage(3);
		} else { 
			// 查询是否允许短信发送
			activity.queryDictionary();
			activity.messageHandler.sendEmptyMessage(2);
		}

		Looper.myLooper().quit();
		Looper.loop();
	}
}
