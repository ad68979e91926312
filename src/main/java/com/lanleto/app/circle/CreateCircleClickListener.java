/*
 * Handles the popup's third button. It starts CreateCircleAc with the extra "from" set to
 * "CreateTask" and then dismisses the popup.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 第三个按钮监听事件
 */
@Instrumented
final class CreateCircleClickListener implements View.OnClickListener {

	
	/**
	 * 弹出窗体引用
	 */
	private CirclePopupMenu popup;
	/**
	 * 构造函数
	 * 
	 * @param popup 弹出窗体引用
	 */
	CreateCircleClickListener(CirclePopupMenu popup) {
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CreateCircleClickListener.class);
		// Unlike the first two buttons, this one passes no group id, only the fixed "from" marker.
		Intent intent = new Intent(popup.activity, CreateCircleAc.class);
		intent.putExtra("from", "CreateTask");
		popup.activity.startActivity(intent);
		popup.dismiss();
	}

}
