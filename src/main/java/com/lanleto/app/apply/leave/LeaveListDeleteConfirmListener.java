/*
 * Runs when the user confirms deleting a leave application. It clears the list activity's shared
 * paraMap so that it holds only this leaveapplyid, then starts a LeaveListDeleteThread with the
 * row's position.
 */
package com.lanleto.app.apply.leave;

import android.content.DialogInterface;

final class LeaveListDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	LeaveListOperationDialogListener parent;
	private final String leaveapplyid;
	private final int itemPosition;

	LeaveListDeleteConfirmListener(LeaveListOperationDialogListener parent,
			String leaveapplyid, int itemPosition) {
		this.parent = parent;
		this.leaveapplyid = leaveapplyid;
		this.itemPosition = itemPosition;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.activity.paraMap.clear();
		parent.parent.activity.paraMap.put("leaveapplyid", leaveapplyid);
		new LeaveListDeleteThread(this, itemPosition).start();
	}
}
