/*
 * SeekBar that ignores touch. Returning false from onTouchEvent drops the whole gesture, so only
 * progress set from code moves it.
 */
package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只用来显示进度的进度条，不响应拖动
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false also leaves the touch free for the parent view to handle.
		return false;
	}
}
