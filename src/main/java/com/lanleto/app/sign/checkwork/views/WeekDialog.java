/*
 * A dialog that takes the caller's theme and, when created, shows the ac_week_dialog layout as its
 * content.
 */
package com.lanleto.app.sign.checkwork.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanleto.R;

/**
 * 时间显示Dialog
 */
public final class WeekDialog extends Dialog{

	public WeekDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_week_dialog);
	}
	
}
