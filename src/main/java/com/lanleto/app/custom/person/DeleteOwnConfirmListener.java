/*
 * Yes handler of the delete confirmation: it starts DeleteCustomRecordThread with the company,
 * owner and customer ids captured in final fields when the menu was built, so later long presses
 * cannot change them.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class DeleteOwnConfirmListener implements DialogInterface.OnClickListener {
	CustomMenuWithDeleteListener menuStep;
	private final String customId;
	private final String ownerId;
	private final String companyId;
	DeleteOwnConfirmListener(CustomMenuWithDeleteListener menuStep, String companyId,
			String ownerId, String customId) {
		this.menuStep=menuStep;
		this.customId=customId;
		this.ownerId=ownerId;
		this.companyId=companyId;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteCustomRecordThread(this,companyId,ownerId,customId).start();
	}
}
