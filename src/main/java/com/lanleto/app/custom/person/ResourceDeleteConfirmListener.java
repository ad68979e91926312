/*
 * Positive-button handler of the delete confirmation. Each click starts a new ResourceDeleteThread
 * with the company, operator and customer ids captured when the menu item was chosen.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class ResourceDeleteConfirmListener implements DialogInterface.OnClickListener{
	
	/**
	 * ResourceDeleteThread reads this field to reach the activity.
	 */
	CustomItemLongActionListener parent;
		
	ResourceDeleteConfirmListener(CustomItemLongActionListener it,String companyId,String operId,String customId){
		parent=it;
		this.companyId=companyId;
		this.operId=operId;
		this.customId=customId;
	}
	
	private final String companyId;
	private final String operId;
	private final String customId;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ResourceDeleteThread(this,companyId,operId,customId).start();
	}
}
