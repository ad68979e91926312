/*
 * On a long press, shows an edit-or-delete options dialog, but only for rows whose canmod value is
 * "0". Other rows get no dialog.
 */
package com.lanleto.app.apply.leave;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class LeaveListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	LeaveListActivity activity;

	LeaveListItemLongClickListener(LeaveListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final String leaveapplyid = activity.datalist.get(position)
				.get("leaveapplyid");
		if ("0".equals(activity.datalist.get(position).get("canmod"))) {
			new AlertDialog.Builder(activity).setTitle("操作")
					.setItems(new String[] { "修改", "删除" },
							new LeaveListOperationDialogListener(this,
									leaveapplyid, position)).show()
					.setCanceledOnTouchOutside(true);
		}
		// Returning true consumes the long press whether or not a dialog was shown.
		return true;
	}
}
