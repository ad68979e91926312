/*
 * Yes handler of the server's confirm dialog: it opens the same delete-reason dialog, but OK goes
 * to SubmitDeleteReasonListener, which reaches the activity through this listener and
 * ConfirmDeleteRunnable. The EditText is passed, not its text, so the reason is read at OK time.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;

final class ShowReasonDialogListener implements DialogInterface.OnClickListener {
	final ConfirmDeleteRunnable confirmStep;

ShowReasonDialogListener(ConfirmDeleteRunnable confirmStep) {
	this.confirmStep=confirmStep;
	}
	
	public final void onClick(DialogInterface dialog,int which) {
		LayoutInflater inflater = LayoutInflater.from(confirmStep.activity);
		View textEntryView = inflater.inflate(R.layout.customdellog, null);
		final EditText reasonInput = (EditText) textEntryView.findViewById(R.id.editName);
		new AlertDialog.Builder(confirmStep.activity)
		.setTitle("请输入删除原因")
		.setView(textEntryView)
		.setPositiveButton("确定",new SubmitDeleteReasonListener(this,reasonInput))
		.setNegativeButton("取消", null).show();
	}
}
