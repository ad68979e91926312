/*
 * Handles the menu for a row marked deleted: item 0 opens the add screen in edit mode (type "1")
 * for this customer, item 1 asks the user to confirm undoing the delete, and item 2 opens the
 * detail screen.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class CustomMenuListener implements DialogInterface.OnClickListener {
	CustomItemLongClickListener3 menuHost;
	private final String customId;
	private final String companyId;

	CustomMenuListener(CustomItemLongClickListener3 menuHost, String customId, String companyId) {
		this.menuHost=menuHost;
		this.customId=customId;
		this.companyId=companyId;
	}
	
	/**
	 * which is the index into the three-item array built by the long-click listener; any other
	 * index shows an error toast.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(menuHost.activity,
					CustomAddActivity.class);
			intent.putExtra("customid", customId);			
			intent.putExtra("type", "1");

			menuHost.activity.startActivity(intent);
		} else if (which == 1) {
			new AlertDialog.Builder(menuHost.activity)
			.setTitle("您确定取消删除此客户么？")
			.setNegativeButton("否", null)
			.setPositiveButton("是", new DeleteConfirmListener2(this,customId)).show();
		} else if (which == 2) {
			Intent intent = new Intent(menuHost.activity,
					CustomDetailActivity.class);
			intent.putExtra("custcompanyid", companyId);
			intent.putExtra("customid", customId);
			menuHost.activity.startActivity(intent);
		} else {
			Toast.makeText(menuHost.activity, "您的操作有误！", Toast.LENGTH_SHORT).show();
		}
		// The menu closes after every choice, including item 1, whose confirmation opens as a
		// separate dialog.
		dialog.dismiss();
	}
}
