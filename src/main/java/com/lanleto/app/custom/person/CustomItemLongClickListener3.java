/*
 * On a long press, stores the row's customer, operator and company ids on the activity and shows
 * an edit, delete or view menu whose middle item depends on the row's delete flag.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class CustomItemLongClickListener3 implements AdapterView.OnItemLongClickListener {
	CustomListByIdActivity activity;
	
	CustomItemLongClickListener3(CustomListByIdActivity activity) {
		this.activity=activity;
	}
	
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
			// These ids stay on the activity after the menu closes, and the broadcast-driven
			// delete and the reason dialogs read the company and operator ids from here.
			activity.selectedCustomId = activity.filteredCustomers.get(position).customId;
			activity.operatorId = activity.filteredCustomers.get(position).operId;
			activity.customCompanyId = activity.filteredCustomers.get(position).companyId;
			String delFlag = activity.filteredCustomers.get(position).delFlag;
			String cusName = activity.filteredCustomers.get(position).customName;
			// A delFlag of "1" marks a row already deleted, so its menu offers undo-delete; any
			// other value, null included, offers delete.
			if ("1".equals(delFlag)) {
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle(cusName)
				.setItems(
						new String[] { "修改", "取消删除", "查看" },
						new CustomMenuListener(this,activity.selectedCustomId, activity.customCompanyId))
				.show();
				alertDialog.setCanceledOnTouchOutside(true);
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle(cusName)
				.setItems(
						new String[] { "修改", "删除", "查看" },
						new CustomMenuWithDeleteListener(this,activity.selectedCustomId, activity.operatorId, activity.customCompanyId))
				.show();
				alertDialog.setCanceledOnTouchOutside(true);
			}
		// Returns true, so the event is marked consumed.
		return true;
	}
}
