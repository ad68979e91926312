/*
 * Positive-button handler of the dialog that asks whether to cancel a customer's deletion. Each
 * click starts a new CustomDeleteThread carrying the stored customer id.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class CustomDeleteConfirmListener implements DialogInterface.OnClickListener{
	
	/**
	 * CustomDeleteThread reads this field to reach the activity.
	 */
	CustomItemActionListener parent;
		
	CustomDeleteConfirmListener(CustomItemActionListener it,String id){
		parent=it;
		customId=id;
	}
	
	private final String customId;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new CustomDeleteThread(this,customId).start();
	}
}
