/*
 * Dialog click handler that opens the system developer options screen through its settings action
 * string, then returns false to the custom dialog.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

/**
 * 打开开发者选项设置
 */
final class OpenSettingsClickListener implements CustomAlertDialogClickListener
{
	private VisitSignAddAty activity;

	OpenSettingsClickListener(VisitSignAddAty activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onclick(View v)
	{
		Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
		this.activity.startActivity(intent);
		return false;
	}
}
