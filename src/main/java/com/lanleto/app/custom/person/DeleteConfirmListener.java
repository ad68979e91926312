/*
 * Positive-button handler of the delete confirmation shown by OtherItemMenuClickListener. Each
 * press starts a DeleteCustomThread with the stored company, owner and customer ids.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * DeleteCustomThread reaches the list activity through owner.owner.owner, so this field stays
	 * package-visible.
	 */
	OtherItemMenuClickListener owner;
	private final String companyId;
	private final String ownerId;
	private final String customId;

	DeleteConfirmListener(OtherItemMenuClickListener otherItemMenuClickListener,
			String companyId, String ownerId, String customId) {
		super();
		owner = otherItemMenuClickListener;
		this.companyId = companyId;
		this.ownerId = ownerId;
		this.customId = customId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteCustomThread(this,companyId, ownerId, customId).start();
	}
}
