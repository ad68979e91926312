/*
 * Handles the popup menu's fourth button. It starts MyCircleListActivity from the popup's activity
 * with no extras, then dismisses the popup.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 第四个按钮监听事件
 */
@Instrumented
final class MyCircleListClickListener implements View.OnClickListener {

	
	/**
	 * 弹出窗体引用
	 */
	private CirclePopupMenu popup;
	/**
	 * 构造函数
	 * 
	 * @param popup 弹出窗体引用
	 */
	MyCircleListClickListener(CirclePopupMenu popup) {
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, MyCircleListClickListener.class);
		Intent intent = new Intent(popup.activity, MyCircleListActivity.class);
		// The popup is dismissed after startActivity, the same order the other three buttons use.
		popup.activity.startActivity(intent);
		popup.dismiss();
	}

}
