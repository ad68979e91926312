/*
 * Handles the one-item action menu of a memo row. Index 0 asks for a yes/no confirmation whose yes
 * button runs DeleteConfirmedListener for the same memoId; any other index toasts an error.
 */
package com.lanleto.app.custom.memo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanleto.R;

final class DeleteConfirmDialogListener 
		implements android.content.DialogInterface.OnClickListener {

	final MemoItemLongClickListener parent;
	private final String memoId;
	
	DeleteConfirmDialogListener(MemoItemLongClickListener parent, String memoId) {
		this.parent = parent;
		this.memoId = memoId;
	}

	public final void onClick(DialogInterface dialog, int sourceType) {
		if(sourceType == 0) {
			new AlertDialog.Builder(this.parent.activity).setTitle("您确定要删除该条记录么？").setNegativeButton("否", null)
			.setPositiveButton("是", 
					new DeleteConfirmedListener(this, memoId)).show();
		} else {
			Toast.makeText(this.parent.activity, R.string.tips_error, Toast.LENGTH_SHORT).show();
		}
		// The menu is dismissed in both branches, after the confirmation has been shown.
		dialog.dismiss();
	}
}
