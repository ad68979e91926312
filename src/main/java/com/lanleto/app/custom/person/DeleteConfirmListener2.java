/*
 * Yes handler of the undo-delete confirmation: it starts a background thread that sends the undo
 * request for the customer id captured from the menu.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	CustomMenuListener menuStep;
	private final String customId;

	DeleteConfirmListener2(CustomMenuListener menuStep, String customId) {
		this.menuStep=menuStep;
		this.customId=customId;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteCustomByIdThread(this,customId).start();
	}
}
