/*
 * Fills the list activity's shared paraMap with the delete fields and the typed reason. It then
 * starts a DeleteRequestThread, which calls CustomListActivity.confirmDelete.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.widget.EditText;

final class DeleteReasonClickListener2 implements DialogInterface.OnClickListener {
	DeleteDialogRunnable owner;
	private final EditText remarkText;

	DeleteReasonClickListener2(DeleteDialogRunnable deleteDialogRunnable,
			EditText editText) {
		super();
		owner = deleteDialogRunnable;
		remarkText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CustomListActivity activity = owner.activity;
		// The map is cleared first so no keys from an earlier request remain. The operid and
		// customid values come from the fields the long-press handler stored. deltype and confirm
		// are always "1".
		activity.paraMap.clear();
		activity.paraMap.put("customcompanyid", activity.customCompanyId);
		activity.paraMap.put("operid", activity.delOperId);
		activity.paraMap.put("deltype", "1");
		activity.paraMap.put("customid", activity.customId);
		activity.paraMap.put("confirm", "1");
		// The reason is read when the button is pressed. An empty field gives an empty remark.
		activity.paraMap.put("remark", remarkText.getText()
				.toString());
		new DeleteRequestThread(this).start();
	}
}
