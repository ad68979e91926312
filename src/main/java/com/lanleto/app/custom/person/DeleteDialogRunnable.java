/*
 * Builds and shows a dialog that asks for a delete reason, using the editName field of the
 * customdellog layout. Confirming hands that EditText to DeleteReasonClickListener2. Cancelling
 * just closes the dialog.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;

final class DeleteDialogRunnable implements Runnable {
	final CustomListActivity activity;

	DeleteDialogRunnable(CustomListActivity customListActivity) {
		super();
		activity = customListActivity;
	}

	/**
	 * run builds and shows a dialog, so it has to be called on the UI thread.
	 */
	@Override
	public final void run() {

		LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory
				.inflate(R.layout.customdellog, null);
		EditText editText = (EditText) textEntryView
				.findViewById(R.id.editName);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("请输入删除原因")
				.setView(textEntryView);
		builder.setPositiveButton("确定", new DeleteReasonClickListener2(this,
				editText));
		builder.setNegativeButton("取消", null);
		builder.show();

	}

}
