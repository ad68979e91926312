/*
 * Builds a wrap-content popup from the ac_custom_pop layout and wires its four rows: the refresh
 * row to PopupRefreshClickListener, and the other three rows to their own listeners, each given
 * this popup.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanleto.R;

@SuppressLint("ViewConstructor")
public final class CustomPopupWindow extends PopupWindow {
	/**
	 * Package-visible so the row listeners can reach it, as the refresh listener does to send its
	 * broadcast.
	 */
	Activity activity;
	private View contentView = null;
	private LinearLayout thirdItem;
	private LinearLayout fourthItem;
	private LinearLayout secondItem;
	private LinearLayout reItem;

	public CustomPopupWindow(Activity aty) {
		super(aty);
		activity = aty;
		contentView = LayoutInflater.from(activity).inflate(R.layout.ac_custom_pop, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a background drawable, let a tap outside
		// the popup dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		reItem = (LinearLayout) contentView.findViewById(R.id.btnRE);
		reItem.setOnClickListener(new PopupRefreshClickListener(this));
		secondItem = (LinearLayout) contentView.findViewById(R.id.btn1);
		secondItem.setOnClickListener(new AddCustomMenuListener(this));
		thirdItem = (LinearLayout) contentView.findViewById(R.id.btn2);
		thirdItem.setOnClickListener(new ContactChooseListener(this));
		fourthItem = (LinearLayout) contentView.findViewById(R.id.btn3);
		fourthItem.setOnClickListener(new DismissClickListener(this));
	}
}
