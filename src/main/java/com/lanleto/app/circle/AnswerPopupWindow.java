/*
 * Builds a wrap-content popup whose layout has two text options. The first option shows the
 * caller's label and hands label and task id to PraiseOptionListener. The second hands the task id
 * to AnswerOptionListener. Both listeners read activity and requestCode from this window and
 * dismiss it when they finish.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;

/**
 * @ClassName: AnswerPopupWindow
 * @Description: 底部弹出框操作选项
 */
@SuppressLint("ViewConstructor")
public final class AnswerPopupWindow extends PopupWindow {

	private TextView zanText;// 赞
	private TextView applyText;// 回复

	private View rootView = null;
	Activity activity;
	/**
	 * Request code the reply listener passes to startActivityForResult, so the reply result comes
	 * back to the activity's onActivityResult with 1104.
	 */
	int requestCode = 1104;// 任务回复

	/**
	 * 
	 * @Title: AnswerPopupWindow
	 * @Description:构造方法
	 * @param activity
	 * @param taskId
	 * @param buttonStr
	 */
	public AnswerPopupWindow(Activity activity, String taskId,
			final String buttonStr) {
		super(activity);
		this.activity = activity;
		AppState.getInstance();
		rootView = LayoutInflater.from(this.activity).inflate(
				R.layout.activity_task_answer_pop, null);
		setContentView(rootView);
		// 宽高设置
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// A non-null background is set because PopupWindow on older platform versions only closes
		// on an outside touch when it has a background.
		this.setBackgroundDrawable(new BitmapDrawable());

		zanText = (TextView) rootView.findViewById(R.id.zan);

		zanText.setText(buttonStr);
		// The button label decides which action the listener takes, and the task id is passed as
		// the id of the item to act on.
		zanText.setOnClickListener(new PraiseOptionListener(this, buttonStr,
				taskId));
		applyText = (TextView) rootView.findViewById(R.id.apply);
		applyText.setOnClickListener(new AnswerOptionListener(
				AnswerPopupWindow.this, taskId));

	}

}
