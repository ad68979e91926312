/*
 * OK handler of the reason dialog opened from the server's confirm prompt: it fills the shared
 * paraMap with the same keys and values as SubmitDeleteListener, including the typed remark, and
 * then starts DeleteCustomThread2.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.widget.EditText;

final class SubmitDeleteReasonListener implements DialogInterface.OnClickListener {
	ShowReasonDialogListener prevStep;
	private final EditText reasonInput;

SubmitDeleteReasonListener(ShowReasonDialogListener prevStep, EditText reasonInput) {
	this.prevStep=prevStep;
	this.reasonInput=reasonInput;
	}
	
		public final void onClick(DialogInterface dialog, int which) {
			// Cleared first because paraMap lives on the activity and both reason-dialog listeners
			// reuse it, so no key from an earlier request survives.
			prevStep.confirmStep.activity.paraMap.clear();
			prevStep.confirmStep.activity.paraMap.put("customcompanyid", prevStep.confirmStep.activity.customCompanyId);
			prevStep.confirmStep.activity.paraMap.put("operid", prevStep.confirmStep.activity.operatorId);
			prevStep.confirmStep.activity.paraMap.put("deltype", "1");
			prevStep.confirmStep.activity.paraMap.put("customid", prevStep.confirmStep.activity.customId);
			prevStep.confirmStep.activity.paraMap.put("confirm", "1");
			prevStep.confirmStep.activity.paraMap.put("remark", reasonInput.getText().toString());
			new DeleteCustomThread2(this).start();
		}
}
