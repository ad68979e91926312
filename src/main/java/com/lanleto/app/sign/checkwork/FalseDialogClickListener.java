/*
 * Dialog button handler with no action; onclick always returns false.
 */
package com.lanleto.app.sign.checkwork;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class FalseDialogClickListener implements CustomAlertDialogClickListener {

	FalseDialogClickListener() {
		
	}
	@Override
	public boolean onclick(View view) {
		return false;
	}

}
