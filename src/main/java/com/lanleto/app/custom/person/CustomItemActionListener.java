/*
 * Handles the item menu shown for customers whose delete flag is "1". Choice 0 opens
 * CustomAddActivity for editing with type "1", and choice 1 asks for confirmation before
 * cancelling the deletion. Choice 2 opens CustomDetailActivity, and any other index shows an error
 * toast.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class CustomItemActionListener implements DialogInterface.OnClickListener {
	
	CustomItemLongClickListener2 parent;
		
	/**
	 * The arguments come in the order id, company, operator, which differs from
	 * CustomItemLongActionListener's id, operator, company, so callers must match each order.
	 */
	CustomItemActionListener(CustomItemLongClickListener2 it,String id,String com,String ope){
		parent=it;
		customId=id;
		companyId=com;
		operId=ope;
	}
	
	private final String customId;
	
	private final String companyId;
	
	private final String operId;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// 修改
			Intent intent = new Intent(parent.activity, CustomAddActivity.class);
			intent.putExtra("customid", customId);
			intent.putExtra("type", "1");
			parent.activity.startActivity(intent);
		} else if (which == 1) {
			//取消删除
			new AlertDialog.Builder(parent.activity)
			.setTitle("您确定取消删除此客户么？")
			.setNegativeButton("否",null)
			.setPositiveButton("是", new CustomDeleteConfirmListener(this,customId)).show();
		} else if (which == 2) {
			//查看
			Intent intent = new Intent(parent.activity, CustomDetailActivity.class);
			intent.putExtra("custcompanyid", companyId);
			intent.putExtra("customid", customId);
			intent.putExtra("fromqry", true);
			intent.putExtra("operid", operId);
			parent.activity.startActivity(intent);
		} else {
			Toast.makeText(parent.activity, "您的操作有误！", Toast.LENGTH_SHORT).show();	
		}
		// The menu dialog is dismissed after every branch, including the branch that has just
		// opened the confirm dialog.
		dialog.dismiss();	
	}
}
