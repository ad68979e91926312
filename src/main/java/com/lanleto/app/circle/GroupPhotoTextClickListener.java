/*
 * Handles the popup menu's first button. It opens mmPhotoAndTextActivity with the group id in the
 * "groupId" extra, then dismisses the popup.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.easemob.chatuidemo.activity.mmPhotoAndTextActivity;

/**
 * 第一个按钮监听事件
 */
@Instrumented
final class GroupPhotoTextClickListener implements View.OnClickListener {
	
	private final String groupId;
	/**
	 * 弹出窗体引用
	 */
	private CirclePopupMenu popup;
	/**
	 * 构造函数
	 * 
	 * @param popup 弹出窗体引用
	 */
		GroupPhotoTextClickListener(CirclePopupMenu popup, String groupId) {
			this.popup = popup;
			this.groupId = groupId;
		}
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, GroupPhotoTextClickListener.class);
			Intent intent = new Intent();
			intent.putExtra("groupId", groupId);
			// Same launch steps as the second button; only the target screen differs.
			intent.setClass(popup.activity, mmPhotoAndTextActivity.class);
			popup.activity.startActivity(intent);
			popup.dismiss();
		}

	}
