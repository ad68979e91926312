/*
 * Handles the popup menu's second button. It starts CircleOfWorkCatchVedioActivity from the
 * popup's activity, passing the group id in the "groupId" extra, and then dismisses the popup.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 第二个按钮监听事件
 */
@Instrumented
final class CatchVideoClickListener implements View.OnClickListener {

	/**
	 * 弹出窗体引用
	 */
	private CirclePopupMenu popup;
	private final String groupId;

	/**
	 * 构造函数
	 * 
	 * @param popup
	 *            弹出窗体引用;
	 */
	CatchVideoClickListener(CirclePopupMenu popup,String groupId) {
		this.popup = popup;
		this.groupId = groupId;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CatchVideoClickListener.class);
		Intent intent = new Intent();
		intent.putExtra("groupId", groupId);
		// The popup's package-visible activity field serves both as the Intent's context and as
		// the caller of startActivity.
		intent.setClass(popup.activity, CircleOfWorkCatchVedioActivity.class);
		popup.activity.startActivity(intent);
		popup.dismiss();
	}

}
