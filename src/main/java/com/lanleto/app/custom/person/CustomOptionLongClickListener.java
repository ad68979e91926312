/*
 * Dialog listener that sends an SMS to the number at the chosen item's index in the detail
 * activity's phone list, then closes.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class CustomOptionLongClickListener implements android.content.DialogInterface.OnClickListener{
	private CustomDetailActivity activity;
	CustomOptionLongClickListener(CustomDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendSms(activity.phoneNumbers.get(which));
		dialog.dismiss();
		
	}

}
