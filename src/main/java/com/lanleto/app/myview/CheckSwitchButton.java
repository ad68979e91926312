/*
 * CheckBox subclass with no behavior of its own. Its three constructors pass straight to CheckBox,
 * so it can be built in code or inflated from XML, with or without a default style.
 */
package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：选中即打开，状态变化通过 setOnCheckedChangeListener 通知
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
