/*
 * Dialog listener that calls the number at the chosen item's index in the detail activity's phone
 * list, then closes the dialog.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class CustomOptionClickListener implements android.content.DialogInterface.OnClickListener{

	private CustomDetailActivity activity;
	CustomOptionClickListener(CustomDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.makeCall(activity.phoneNumbers.get(which));
		dialog.dismiss();
		
	}

}
