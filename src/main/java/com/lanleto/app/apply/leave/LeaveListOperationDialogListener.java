/*
 * Handles the choice made in the long-press options dialog. Index 0 opens LeaveAddActivity with
 * the leaveapplyid, for editing, and finishes the list screen. Index 1 asks for confirmation and
 * hands the id and row position to LeaveListDeleteConfirmListener.
 */
package com.lanleto.app.apply.leave;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lanleto.R;

final class LeaveListOperationDialogListener implements
		DialogInterface.OnClickListener {
	final LeaveListItemLongClickListener parent;
	private final String leaveapplyid;
	private final int itemPosition;

	LeaveListOperationDialogListener(LeaveListItemLongClickListener parent,
			String leaveapplyid, int itemPosition) {
		this.parent = parent;
		this.leaveapplyid = leaveapplyid;
		this.itemPosition = itemPosition;
	}

	@Override
	public void onClick(DialogInterface dlg, int position) {
		if (position == 0) {
			Intent i = new Intent(parent.activity, LeaveAddActivity.class);
			i.putExtra("leaveapplyid", leaveapplyid);
			parent.activity.startActivity(i);
			parent.activity.finish();
		} else if (position == 1) {
			new AlertDialog.Builder(parent.activity)
					.setTitle("您确定要删除该请假申请单么？")
					.setNegativeButton("否", null)
					.setPositiveButton("是",
							new LeaveListDeleteConfirmListener(this,
									leaveapplyid, itemPosition)).show();
		} else {
			// Any other index only shows the tips_error toast.
			Toast.makeText(parent.activity, R.string.tips_error,
					Toast.LENGTH_SHORT).show();
		}
		// The options dialog is dismissed after every choice, including after the confirmation
		// dialog has been shown.
		dlg.dismiss();
	}
}
