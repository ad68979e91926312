/*
 * Plain Toast subclass adding nothing beyond the Context constructor.
 */
package com.lanleto.custview;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面持有的提示框
 */
public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
	}
}
