/*
 * Positive-button handler of DeleteConfirmRunnable2's dialog. It inflates the customdellog layout
 * and opens a second dialog that asks for the deletion reason. The reason field is passed to
 * DeleteSubmitListener, which reads its text only when 确定 is pressed.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;

final class DeleteReasonDialogListener implements DialogInterface.OnClickListener {
	DeleteReasonDialogListener(DeleteConfirmRunnable2 it) {
		parent = it;
	}

	final DeleteConfirmRunnable2 parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The layout is inflated anew on each click, so no text carries over from an earlier
		// prompt.
		View textEntryView = LayoutInflater.from(parent.activity)
				.inflate(R.layout.customdellog, null);

		final EditText reasonInput = (EditText) textEntryView.findViewById(R.id.editName);
		
		new AlertDialog.Builder(parent.activity)
				.setTitle("请输入删除原因")
				.setView(textEntryView)
				.setPositiveButton("确定", new DeleteSubmitListener(this,reasonInput))
				.setNegativeButton("取消",null)
				.show();			
	}
}
