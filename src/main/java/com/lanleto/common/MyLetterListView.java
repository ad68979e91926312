/*
 * Reuses SideBar's drawing and touch tracking but supplies its own letter list with "#" first, and
 * turns off bold for the touched letter. It keeps its own listener and forwards both touch and
 * release to it. It does not update SideBar's text box or SideBar's listener.
 */
package com.lanleto.common;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.custview.SideBar;

/**
 * 通讯录右侧的字母索引：# 和 A-Z，按下或滑到某个字母时回调 onTouchingLetterChanged，抬起时回调
 * onTouchingLetterReleased，由监听者决定如何显示当前字母；绘制与触摸同 SideBar，当前字母不加粗
 */
public class MyLetterListView extends SideBar {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Stores the interface declared here. SideBar's setter for SideBar's listener type is still
	 * inherited, but that listener is never called, because both callbacks are overridden without
	 * calling super.
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected String[] getLetters() {
		return LETTERS;
	}

	@Override
	protected boolean isChoiceBold() {
		return false;
	}

	@Override
	protected void onLetterChanged(String letter) {
		if (listener != null) {
			listener.onTouchingLetterChanged(letter);
		}
	}

	@Override
	protected void onLetterReleased() {
		if (listener != null) {
			listener.onTouchingLetterReleased();
		}
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);

		public void onTouchingLetterReleased();
	}
}
