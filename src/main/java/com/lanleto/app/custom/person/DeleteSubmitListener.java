/*
 * Fills the activity's shared paraMap with a delete request, reached through the reason dialog
 * opened from DeleteConfirmRunnable2, and then starts DeleteRequestThread2.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.widget.EditText;

final class DeleteSubmitListener implements DialogInterface.OnClickListener{
	
	DeleteReasonDialogListener parent;

	DeleteSubmitListener(DeleteReasonDialogListener it,EditText reasonInput){
		parent=it;
		this.reasonInput=reasonInput;
	}
	
	private final EditText reasonInput;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The map is cleared first, so keys from an earlier request are not sent again.
		parent.parent.activity.paraMap.clear();
		parent.parent.activity.paraMap.put("customcompanyid", parent.parent.activity.delCompanyId);
		parent.parent.activity.paraMap.put("operid", parent.parent.activity.delOperId);
		parent.parent.activity.paraMap.put("deltype", "1");
		parent.parent.activity.paraMap.put("customid", parent.parent.activity.delCustomId);
		// confirm and deltype are always "1" on this path; only the ids and the remark vary.
		parent.parent.activity.paraMap.put("confirm", "1");//是否确认
		// The text is read when 确定 is clicked, so an empty field sends an empty remark.
		parent.parent.activity.paraMap.put("remark", reasonInput.getText().toString());
		new DeleteRequestThread2(this).start();
	}
}
