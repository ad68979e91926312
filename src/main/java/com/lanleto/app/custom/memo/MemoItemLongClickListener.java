/*
 * On a long press of a memo row, opens a one-item delete menu wired to DeleteConfirmDialogListener
 * with that row's memoid.
 */
package com.lanleto.app.custom.memo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class MemoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	CustomMemoOperListActivity activity;
	
	MemoItemLongClickListener(CustomMemoOperListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean ret = false;
		// Only the operator whose list this is, with operId equal to the logged-in application
		// operId, gets the menu; for others the press does nothing.
		if(activity.operId.equals(activity.application.operId)) {
			String memoid = activity.datalist.get(position).get("memoid");
			DeleteConfirmDialogListener deleteConfirmDialogListener = new DeleteConfirmDialogListener(this, memoid);
			AlertDialog imgDialog = 
					new android.app.AlertDialog.Builder(activity)
					.setTitle(null)
					.setItems(new String[] { "删除" }, 
							deleteConfirmDialogListener).show();
			
			imgDialog.setCanceledOnTouchOutside(true);
		}
		// ret is never changed, so false is always returned.
		return ret;
	}
}
