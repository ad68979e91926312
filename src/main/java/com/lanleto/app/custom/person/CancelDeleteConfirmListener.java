/*
 * Positive-button handler of the cancel-delete confirmation. Each press starts a new
 * CancelDeleteThread for the stored customer id, so the work runs off the UI thread.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class CancelDeleteConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * CancelDeleteThread reads this field as owner.owner.owner to reach the list activity.
	 */
	ItemMenuClickListener owner;
	private final String customId;

	CancelDeleteConfirmListener(ItemMenuClickListener itemMenuClickListener,
			String customId) {
		super();
		owner = itemMenuClickListener;
		this.customId = customId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new CancelDeleteThread(this,customId).start();
	}
}
