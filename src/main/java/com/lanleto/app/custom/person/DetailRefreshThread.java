package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * 客户详情 刷新数据线程类
 *
 */
final class DetailRefreshThread extends Thread {

	private CustomDetailActivity activity;
	private final String customId;
	/***
	 * 构 建 者
	 * @param activity 构建活动
	 * @param customId 客户ID
	 */
	DetailRefreshThread(CustomDetailActivity activity, String customId) {
		this.activity = activity;
		this.customId = customId;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// Message 2 goes out after loadDeleteCustom, whose resultMap the handler checks for
		// errorcode.
		CustomDetailActivity.requestServerCall(activity, customId);
		// 发送消息、修改界面
		activity.handler.sendEmptyMessage(2);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
