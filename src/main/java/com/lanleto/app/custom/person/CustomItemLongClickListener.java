/*
 * Long-press on a customer row. It stores the row's ids in the list activity, then shows a
 * three-item menu titled with the customer name. Rows whose delFlag is "1" get the cancel-delete
 * menu handled by ItemMenuClickListener. All other rows, including a null delFlag, get the delete
 * menu handled by OtherItemMenuClickListener.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class CustomItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	CustomListActivity activity;

	CustomItemLongClickListener(CustomListActivity customListActivity) {
		activity = customListActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The customer id, owner id and company id are stored in the activity fields customId,
		// delOperId and delCompanyId, which the delete broadcast reads back.
		String customId = activity.filteredCustomers.get(position).customId;
		activity.customId = customId;
		String ownerId = activity.filteredCustomers.get(position).operId;
		activity.delOperId = ownerId;
		String companyId = activity.filteredCustomers.get(position).companyId;
		activity.delCompanyId = companyId;
		String deleteFlag = activity.filteredCustomers.get(position).delFlag;
		String customName = activity.filteredCustomers.get(position).customName;
		
		// The item order must match the index checks in each listener: 0 is edit, 1 is
		// cancel-delete or delete, and 2 is view.
		if ("1".equals(deleteFlag)) {
			new AlertDialog.Builder(activity)
					.setTitle(customName)
					.setItems(new String[] {"修改", "取消删除", "查看" },
							new ItemMenuClickListener(this, customId, companyId))
					.show().setCanceledOnTouchOutside(true);
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(customName)
					.setItems(
							new String[] {"修改", "删除", "查看" },
							new OtherItemMenuClickListener(this, customId,
									ownerId, companyId))
					.show().setCanceledOnTouchOutside(true);
		}
		// Returning true consumes the long press, so the row's normal item click does not also
		// fire.
		return true;
	}
}
