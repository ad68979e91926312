/*
 * Custom alert dialog click handler that performs no action and returns false.
 */
package com.lanleto.app.sign.visit;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

/**
 * 空的对话框点击事件
 */
final class NoOpDialogClickListener implements CustomAlertDialogClickListener 
{
	NoOpDialogClickListener() 
	{
	}

	@Override
	public final boolean onclick(View v) 
	{
		return false;
	}
}
