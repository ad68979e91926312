/*
 * Fills the activity's shared paraMap with a delete request and then starts
 * DeleteReasonRequestThread.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.widget.EditText;

final class DeleteReasonSubmitListener implements DialogInterface.OnClickListener {
	
	DeleteReasonRunnable parent;

	DeleteReasonSubmitListener(DeleteReasonRunnable it,EditText reasonInput){
		parent=it;
		this.reasonInput=reasonInput;
	}
	
	private final EditText reasonInput;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The map is cleared first, so no key left from an earlier request is sent again.
		parent.activity.paraMap.clear();
		parent.activity.paraMap.put("customcompanyid", parent.activity.delCompanyId);
		parent.activity.paraMap.put("operid", parent.activity.delOperId);
		parent.activity.paraMap.put("deltype", "1");
		// The three ids come from the activity's del fields, which must be set before this prompt
		// appears.
		parent.activity.paraMap.put("customid", parent.activity.delCustomId);
		parent.activity.paraMap.put("confirm", "1");//是否确认
		// The reason is read when the button is clicked; an empty field gives an empty remark.
		parent.activity.paraMap.put("remark", reasonInput.getText().toString());
		new DeleteReasonRequestThread(this).start();
	}
}
