/*
 * Draws a vertical strip of letters, giving each an equal slice of the view's height, and maps
 * touch Y to a slice index. While a finger is down, moving into a new slice records it in choose,
 * repaints it highlighted and calls onLetterChanged. Lifting or cancelling the touch resets choose
 * and calls onLetterReleased. Subclasses change the letters, the bold highlight and both callbacks
 * through the protected hooks.
 */
package com.lanleto.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #，按下或滑动到某个字母时通知监听者，并在 setTextView 给的提示框里显示该字母
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Index into getLetters() of the highlighted letter, or -1 when none is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/** 自上而下排列的字母 */
	protected String[] getLetters() {
		return LETTERS;
	}

	/** 当前字母是否加粗显示 */
	protected boolean isChoiceBold() {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] letters = getLetters();
		int height = getHeight();
		int width = getWidth();
		// Skips drawing until layout has given the view a height.
		if (height == 0) {
			return;
		}
		float singleHeight = (float) height / letters.length;
		paint.setAntiAlias(true);
		// Text size is 80% of a slice, capped at 80% of the width so letters fit a narrow strip;
		// e.g. height 540 with 27 letters gives slices of 20 and size 16.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose && isChoiceBold());
			float x = width / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits 80% of the way down each slice.
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	/**
	 * Handles touches here instead of in onTouchEvent and always returns true, so the strip
	 * consumes every gesture it receives.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		String[] letters = getLetters();
		int action = event.getAction();
		int height = getHeight();
		// e.g. height 540, y 100 and 27 letters give index 5, the sixth letter. A y past the
		// bottom gives an index of letters.length or more, which is ignored below.
		int index = height > 0 ? (int) (event.getY() / height * letters.length) : -1;
		// Tested before the index, so release always clears the highlight even when the finger has
		// left the strip.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			onLetterReleased();
			invalidate();
			return true;
		}
		// Fires only on entering a new letter, so sliding within one slice does not repeat the
		// callback.
		if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			onLetterChanged(letters[index]);
			invalidate();
		}
		return true;
	}

	/** 按下或滑到另一个字母：通知监听者，并在提示框里显示该字母 */
	protected void onLetterChanged(String letter) {
		if (listener != null) {
			listener.onTouchingLetterChanged(letter);
		}
		if (textDialog != null) {
			textDialog.setText(letter);
			textDialog.setVisibility(View.VISIBLE);
		}
	}

	/** 抬起：隐藏提示框 */
	protected void onLetterReleased() {
		if (textDialog != null) {
			textDialog.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 触摸到某个字母时回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
