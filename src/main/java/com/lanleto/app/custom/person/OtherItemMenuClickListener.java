/*
 * Handles the menu for a customer not flagged deleted. Index 0 opens CustomAddActivity with type
 * "1" and the customid. Index 1 offers deletion only when the application's operId equals the
 * row's owner id. Index 2 opens CustomDetailActivity. Any other index shows tips_error. The menu
 * is dismissed after each choice.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanleto.R;

final class OtherItemMenuClickListener implements DialogInterface.OnClickListener {
	CustomItemLongClickListener owner;
	private final String customId;
	private final String ownerId;
	private final String companyId;

	OtherItemMenuClickListener(CustomItemLongClickListener customItemLongClickListener,
			String customId,String ownerId, String companyId) {
		super();
		owner = customItemLongClickListener;
		this.customId = customId;
		this.ownerId = ownerId;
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
			// operId must not be null here. A null ownerId simply counts as not matching.
			if (owner.activity.application.operId.equals(ownerId)) {
				// Confirming hands all three ids to DeleteConfirmListener, which starts
				// DeleteCustomThread. The 否 button just closes the dialog.
				new AlertDialog.Builder(owner.activity)
						.setTitle("您确定要删除此客户资料么？")
						.setNegativeButton("否", null)
						.setPositiveButton(
								"是",
								new DeleteConfirmListener(
										this, companyId, ownerId, customId)).show();
			} else {
				// Customers owned by another operator never reach the delete confirmation. Only
				// this toast is shown.
				owner.activity.showToast("只能删除自己的客户资料！");
			}

		} else if (which == 2) {
			Intent intent = new Intent();
			intent.setClass(owner.activity, CustomDetailActivity.class);
			intent.putExtra("custcompanyid", companyId);
			intent.putExtra("customid", customId);
			owner.activity.startActivity(intent);
		}else {
			owner.activity.showToast(R.string.tips_error);
		}
		dialog.dismiss();
	}
}
