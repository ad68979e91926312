/*
 * Shows a delete-reason dialog built from the customdellog layout. OK passes the EditText itself,
 * not its text, to SubmitDeleteListener, so the reason is read when OK is pressed; Cancel just
 * closes the dialog.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;

final class ShowDeleteReasonRunnable implements Runnable {
	final CustomListByIdActivity activity;

ShowDeleteReasonRunnable(CustomListByIdActivity activity) {
	this.activity=activity;
	}
	
	public final void run() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.customdellog, null);
		final EditText reasonInput = (EditText) v.findViewById(R.id.editName);
		new AlertDialog.Builder(activity).setTitle("请输入删除原因").setView(v)
		.setPositiveButton("确定", new SubmitDeleteListener(this,reasonInput))
		.setNegativeButton("取消", null)
				.show();
	}
}
