/*
 * Handles the menu for a customer already flagged deleted. Index 0 opens CustomAddActivity with
 * type "1" and the customid. Index 1 asks for confirmation before the cancel-delete. Index 2 opens
 * CustomDetailActivity. Any other index shows an error toast. The menu is dismissed in every case.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class ItemMenuClickListener implements DialogInterface.OnClickListener {
	CustomItemLongClickListener owner;
	private final String customId;
	private final String companyId;

	ItemMenuClickListener(CustomItemLongClickListener customItemLongClickListener,
			String customId, String companyId) {
		super();
		owner = customItemLongClickListener;
		this.customId = customId;
		this.companyId = companyId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(owner.activity,
					CustomAddActivity.class);
			intent.putExtra("customid", customId);
			intent.putExtra("type", "1");
			owner.activity.startActivity(intent);
		} else if (which == 1) {
			// Only the 是 button acts. It passes this listener so CancelDeleteThread can reach the
			// activity through the owner chain.
			new AlertDialog.Builder(owner.activity)
					.setTitle("您确定取消删除此客户么？")
					.setNegativeButton("否", null)
					.setPositiveButton(
							"是",
							new CancelDeleteConfirmListener(
									this, customId)).show();

		} else if (which == 2) {
			Intent intent = new Intent(owner.activity,
					CustomDetailActivity.class);
			intent.putExtra("custcompanyid", companyId);
			intent.putExtra("customid", customId);
			owner.activity.startActivity(intent);
		}else {
			Toast.makeText(owner.activity, "您的操作有误！", Toast.LENGTH_SHORT)
					.show();
		}
		dialog.dismiss();
	}
}
