/*
 * Shows the deletion-reason prompt directly, without a preceding confirm dialog. Its 确定 button
 * goes to DeleteReasonSubmitListener together with the reason field, and 取消 does nothing.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;

final class DeleteReasonRunnable implements Runnable {

	DeleteReasonRunnable(CustomQryAc it) {
		activity=it;
	}
	
	final CustomQryAc activity;
	
	@Override
	public final void run() {
		View textEntryView = LayoutInflater.from(activity).inflate(
				R.layout.customdellog, null);
		
		final EditText reasonInput = (EditText) textEntryView.findViewById(R.id.editName);
				
		new AlertDialog.Builder(activity)
				.setTitle("请输入删除原因")
				.setView(textEntryView)
				.setPositiveButton("确定", new DeleteReasonSubmitListener(this,reasonInput))
				.setNegativeButton("取消",null)
				.show();
	}
}
