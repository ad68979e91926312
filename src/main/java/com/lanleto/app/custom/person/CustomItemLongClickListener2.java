/*
 * On a long press, reads the customer at that position in activity.filteredCustomers and shows a
 * menu titled with the customer's name. Records whose delFlag is "1" get a menu that offers to
 * cancel the deletion, and every other record gets a menu that offers deletion.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class CustomItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	
	CustomItemLongClickListener2(CustomQryAc act) {
		activity = act;
	}

	CustomQryAc activity;

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes filteredCustomers directly, so that list must stay in the same
		// order as the adapter's rows.
		final String customId = activity.filteredCustomers.get(position).customId;
		final String operId = activity.filteredCustomers.get(position).operId;
		final String companyId = activity.filteredCustomers.get(position).companyId;
		final String flag=activity.filteredCustomers.get(position).delFlag;
		final String customName=activity.filteredCustomers.get(position).customName;

		if("1".equals(flag)){
			new AlertDialog.Builder(activity)
			.setTitle(customName)
			.setItems(new String[]{ "修改", "取消删除","查看" }, new CustomItemActionListener(this,customId,companyId,operId))
					.show()
					.setCanceledOnTouchOutside(true);
		}else{
			new AlertDialog.Builder(activity)
			.setTitle(customName)
			.setItems(new String[]{ "修改", "删除","查看" }, new CustomItemLongActionListener(this,customId,operId,companyId))
					.show()
					.setCanceledOnTouchOutside(true);
		}
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
