/*
 * Builds a horizontal stepper: a minus button, a numeric text box and a plus button, with the
 * current value held in num. Button clicks go through setNum, which only rewrites the text. Every
 * text change, whether typed or set, then lands in afterTextChanged, which parses the text, clamps
 * it at maxNum, stores it and notifies the listener. So the listener hears about clicks and typing
 * alike, and setNum never notifies by itself.
 */
package com.lanleto.app.task;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 加减数字控件：减号按钮、数字输入框、加号按钮；数字在 0 到 maxNum 之间，每次改变都通知监听器。
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener, TextWatcher {

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}

	private Button subButton, addButton;
	private EditText editText;
	/**
	 * Mirrors the text box; afterTextChanged keeps it in step, not only setNum.
	 */
	private int num = 0;
	/**
	 * Upper bound only. setMaxNum does not re-clamp the current value, so a new bound takes effect
	 * at the next click or edit.
	 */
	private int maxNum = Integer.MAX_VALUE;
	private OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context) {
		super(context);
		init(context);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		subButton = new Button(context);
		subButton.setText("-");
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setGravity(Gravity.CENTER);
		editText.setMinEms(3);
		addButton = new Button(context);
		addButton.setText("+");
		addView(subButton);
		addView(editText);
		addView(addButton);
		subButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		editText.setText(String.valueOf(num));
		// Registered after the initial text is set, so building the view does not call
		// afterTextChanged or the listener.
		editText.addTextChangedListener(this);
	}

	public void setButtonBgResource(int addBgResource, int subBgResource) {
		addButton.setBackgroundResource(addBgResource);
		subButton.setBackgroundResource(subBgResource);
	}

	public void setEditTextBgResource(int resource) {
		editText.setBackgroundResource(resource);
	}

	public void setNum(int num) {
		this.num = num;
		editText.setText(String.valueOf(num));
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.onNumChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Plus stops at maxNum and minus at 0; a click at either bound does nothing.
		if (v == addButton && num < maxNum) {
			setNum(num + 1);
		} else if (v == subButton && num > 0) {
			setNum(num - 1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int typed;
		try {
			// Empty text counts as 0. Text too long for an int, such as "99999999999", throws and
			// is replaced by maxNum.
			typed = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			setNum(maxNum);
			return;
		}
		// Clamping rewrites the text, which re-enters this method with maxNum, so the listener
		// gets the clamped value; e.g. typing 15 with maxNum 10 reports 10.
		if (typed > maxNum) {
			setNum(maxNum);
			return;
		}
		num = typed;
		if (onNumChangeListener != null) {
			onNumChangeListener.onNumChange(this, num);
		}
	}
}
