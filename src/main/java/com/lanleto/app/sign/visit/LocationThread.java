package com.lanleto.app.sign.visit;

import android.os.Looper;

import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * 获取地理位置线程
 */
final class LocationThread extends Thread 
{

	private VisitSignAddAty activity;

	/**
	 * Does location checks and reverse geocoding off the UI thread, then signals the handler.
	 */
	LocationThread(VisitSignAddAty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{
		// A looper is prepared so code that needs one can run on this thread; it is quit before
		// loop(), so the thread ends after the callback.
		Looper.prepare();
		/** 判断定位信息 */
		VisitSignAddAty.queryMapRemark(activity);
		// Reverse geocoding is skipped when a coordinate is zero or posDesc is already set.
		if (activity.latitude != 0 && activity.longitude != 0	&& LeaveHelper.isEmpty(activity.posDesc)) 
		{
			/** 获取地理位置 */
			activity.markDesc = DateFormatUtil.reverseGeocode(activity.latitude + "," + activity.longitude);
		}
		/** 查询签到信息 */
		VisitSignAddAty.querySignInfo(activity);
		/** 回调 */
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
