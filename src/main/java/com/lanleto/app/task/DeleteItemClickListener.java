/*
 * Removes one task-item row from the activity and keeps at least one row on screen. When the row
 * holds a saved item id, it first asks the server to delete that item.
 */
package com.lanleto.app.task;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

	/**
	 * 删除点击事件监听器
	 */
	@Instrumented
	class DeleteItemClickListener implements OnClickListener {
		private final View layoutview;
		final CreateTaskActivity activity;
		  DeleteItemClickListener(CreateTaskActivity createtaskactivity,View alayoutview) {
			 activity = createtaskactivity;
			layoutview = alayoutview;
		}

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, DeleteItemClickListener.class);
			String taskItemVal = String.valueOf(v.getTag(R.id.task_del_item));
			// "0" marks a row that was never saved, so there is nothing to delete remotely.
			if (!taskItemVal.equals("0")) {
				activity.delItem(taskItemVal);
			}
			activity.taskContent.removeView(layoutview);
			activity.contentViewList.remove(layoutview);
			// The replacement row is created without a visible delete button.
			if (activity.taskContent.getChildCount() == 0) {
				activity.addContentItem(true, null,false);
			}
		}
	}
