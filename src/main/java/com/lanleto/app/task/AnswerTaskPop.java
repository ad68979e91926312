/*
 * Shows a small popup for one task with a like button and a comment button. Likes are added or
 * removed through the shared TaskListAdapter instance. Every button tap ends by closing the popup.
 */
package com.lanleto.app.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanleto.R;

/**
 * 任务列表的赞/评论弹出框：按钮名为"赞"时点赞，为"取消赞"时取消自己的赞；"评论"打开评论界面，
 * 结果回到 TaskActivity（请求码与 TaskListAdapter.ANSWER_BACK 相同）。
 */
public class AnswerTaskPop extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private String taskId;
	private String btnName;
	private TextView zanText, commentText;

	public AnswerTaskPop(Activity activity, int position, String taskId, String btnName) {
		super(activity);
		this.activity = activity;
		this.taskId = taskId;
		this.btnName = btnName;
		View layout = LayoutInflater.from(activity).inflate(R.layout.activity_task_answer_pop, null);
		zanText = (TextView) layout.findViewById(R.id.zan);
		zanText.setText(btnName);
		zanText.setOnClickListener(this);
		commentText = (TextView) layout.findViewById(R.id.apply);
		commentText.setOnClickListener(this);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable set, so a tap outside the
		// popup closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		if (v == zanText) {
			// The label text itself is the switch. Only an exact "取消赞" removes the like; any other
			// label, including null, posts one.
			if ("取消赞".equals(btnName)) {
				TaskListAdapter.taskListAdapter.delZan(taskId);
			} else {
				TaskListAdapter.taskListAdapter.postZan(taskId);
			}
		} else if (v == commentText) {
			Intent intent = new Intent(activity, TaskAnswerActivity.class);
			intent.putExtra("taskId", taskId);
			// ansType "2" is passed unchanged to TaskAnswerActivity. The request code comes from
			// the adapter so that the activity receiving the result can match it.
			intent.putExtra("ansType", "2");
			activity.startActivityForResult(intent, TaskListAdapter.taskListAdapter.ANSWER_BACK);
		}
		// Runs after either button, so each tap closes the popup.
		dismiss();
	}
}
