package com.lanleto.app.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.parseColor("#424242"));
		zanText = addButton(layout, btnName);
		commentText = addButton(layout, "评论");
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView addButton(LinearLayout layout, String text) {
		TextView button = new TextView(activity);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setPadding(30, 16, 30, 16);
		button.setOnClickListener(this);
		layout.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == zanText) {
			if ("取消赞".equals(btnName)) {
				TaskListAdapter.taskListAdapter.delZan(taskId);
			} else {
				TaskListAdapter.taskListAdapter.postZan(taskId);
			}
		} else if (v == commentText) {
			Intent intent = new Intent(activity, TaskAnswerActivity.class);
			intent.putExtra("taskId", taskId);
			intent.putExtra("ansType", "2");
			activity.startActivityForResult(intent, TaskListAdapter.taskListAdapter.ANSWER_BACK);
		}
		dismiss();
	}
}
