/*
 * Adds a tap-to-clear icon to an EditText by swapping the right compound drawable in and out.
 * Focus changes and text changes both recompute whether the icon shows. hasFocus caches the last
 * focus state, so text set while the field is unfocused leaves the icon hidden. A touch released
 * over the icon clears the text and, if an activity was supplied, hides that activity's soft
 * keyboard.
 */
package com.lanleto.custview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击图标清空文字并收起所在界面的软键盘
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
	private Drawable clearDrawable;
	private boolean hasFocus;
	private Activity mainContextActivity;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable. One given in XML becomes the clear icon; otherwise a
		// platform icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables needs bounds on the drawable; without them the icon would not be
		// drawn.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// Registers itself as the focus listener. A later setOnFocusChangeListener call from
		// outside replaces it and stops the icon updates on focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 清空时用来收起软键盘的界面
	 */
	public void setMainContextActivity(Activity activity) {
		this.mainContextActivity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checks only while the icon is shown, so taps on that strip while it is hidden are left
		// to normal editing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is horizontal only and ignores Y. E.g. width 300, total right padding
			// 60 and plain right padding 10 give 240 < x < 290.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
				hideSoftInput();
			}
		}
		// The event still reaches EditText, so the tap also focuses the field and places the
		// cursor as usual.
		return super.onTouchEvent(event);
	}

	private void hideSoftInput() {
		if (mainContextActivity != null && mainContextActivity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mainContextActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainContextActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Clearing through setText("") also comes through here and hides the icon while the field
		// is focused.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
