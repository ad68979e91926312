/*
 * OK handler of the delete-reason dialog: it refills the activity's shared paraMap with a
 * confirmed delete (deltype "1", confirm "1") and starts DeleteCustomFromDialogThread to run
 * confirmDelete.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.widget.EditText;

final class SubmitDeleteListener implements DialogInterface.OnClickListener {
	ShowDeleteReasonRunnable dialogStep;
	private final EditText reasonInput;

SubmitDeleteListener(ShowDeleteReasonRunnable dialogStep, EditText reasonInput) {
	this.dialogStep=dialogStep;
	this.reasonInput=reasonInput;
	}
	
		public final void onClick(DialogInterface dialog , int which) {
				// Cleared first because paraMap lives on the activity, so no keys from an earlier
				// request remain.
				dialogStep.activity.paraMap.clear();
				dialogStep.activity.paraMap.put("customcompanyid", dialogStep.activity.customCompanyId);
				dialogStep.activity.paraMap.put("operid", dialogStep.activity.operatorId);
				dialogStep.activity.paraMap.put("deltype", "1");
				dialogStep.activity.paraMap.put("customid", dialogStep.activity.customId);
				dialogStep.activity.paraMap.put("confirm", "1");
				// The remark is read from the text field only now, at click time, and the ids come
				// from the activity fields.
				dialogStep.activity.paraMap.put("remark", reasonInput.getText().toString());
				new DeleteCustomFromDialogThread(this).start();
		}
}
