/*
 * Dialog button handler that opens the system developer-options screen via the
 * APPLICATION_DEVELOPMENT_SETTINGS intent action and returns false to the custom dialog.
 */
package com.lanleto.app.sign.checkwork;

import android.content.Intent;
import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class DevSettingsClickListener implements CustomAlertDialogClickListener {
	
	private CheckWorkAc activity;
	
	DevSettingsClickListener(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public boolean onclick(View view) {
		Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
		activity.startActivity(intent);
		return false;
	}

}
