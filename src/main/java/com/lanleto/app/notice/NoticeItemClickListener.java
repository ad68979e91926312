/*
 * Click listener for a notice row. It records the click with CrashTrail, then starts
 * NoticeDetailedAc through the adapter's context with the notice's panoticeid as an extra. The
 * model is fixed when the row is bound, so each listener opens the notice it was created for.
 */
package com.lanleto.app.notice;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.notice.model.NoticeDataModel;

@Instrumented
final class NoticeItemClickListener implements
		View.OnClickListener {
	private final NoticeDataModel model;
	private NoticeAdapter outerAdapter;

	NoticeItemClickListener(NoticeAdapter outerAdapter, NoticeDataModel item) {
		this.outerAdapter = outerAdapter;
		this.model = item;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, NoticeItemClickListener.class);
		// 打开详情页
		Intent intent = new Intent();
		// 指定intent要启动的类
		intent.setClass(outerAdapter.context,
				NoticeDetailedAc.class);
		// 传递公告标识
		intent.putExtra("panoticeid", model.getPanoticeid());
		// 启动一个新的Activity
		outerAdapter.context.startActivity(intent);
	}
}
