/*
 * Handles the menu for a row not marked deleted. Items 0 and 2 act as in the other menu, and item
 * 1 goes on to delete only when the row's owner is the operator in the application.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanleto.R;

final class CustomMenuWithDeleteListener implements DialogInterface.OnClickListener {
	CustomItemLongClickListener3 menuHost;
	private final String customId;
	private final String ownerId;
	private final String companyId;

	CustomMenuWithDeleteListener(CustomItemLongClickListener3 menuHost, String customId,
			String ownerId, String companyId) {
		this.menuHost=menuHost;
		this.customId=customId;
		this.ownerId=ownerId;
		this.companyId=companyId;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(menuHost.activity,
					CustomAddActivity.class);
			intent.putExtra("customid", customId);			
			intent.putExtra("type", "1");

			menuHost.activity.startActivity(intent);
		} else if (which == 1) {
			// 删除客户资料
			if (menuHost.activity.application.operId
					.equals(ownerId)) {
				// Reached only when the application's operId equals this row's operId, passed in
				// as ownerId; otherwise a toast says only one's own records can be deleted.
				new AlertDialog.Builder(menuHost.activity)
				.setTitle("您确定要删除此客户资料么？")
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DeleteOwnConfirmListener(this,companyId,ownerId,customId)).show();
			} else {
				menuHost.activity.showToast("只能删除自己的客户资料！");
			}
		} else if (which == 2) {
			Intent intent = new Intent();
			intent.setClass(menuHost.activity, CustomDetailActivity.class);
			intent.putExtra("custcompanyid", companyId);
			intent.putExtra("customid", customId);
			menuHost.activity.startActivity(intent);
		} else {
			menuHost.activity.showToast(R.string.tips_error);
		}
		// The menu closes after every choice; the delete confirmation opens as a separate dialog.
		dialog.dismiss();
	}
}
