/*
 * Dials the phone number at the tapped dialog row, using which as the index into the activity's
 * phoneNumbers list, then closes the dialog.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class DetailItemListener implements DialogInterface.OnClickListener {

	private CustomDetailActivity activity;
	
	DetailItemListener(CustomDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.makeCall(activity.phoneNumbers.get(which));
		dialog.dismiss();
	}

}
