/*
 * Handles the item menu for customers not flagged as deleted. Choice 0 edits and choice 2 views.
 * Choice 1 deletes, but only when the logged-in operator id equals the record's operId; otherwise
 * a toast refuses. The delete confirmation's positive button passes the three ids to
 * ResourceDeleteConfirmListener, which starts ResourceDeleteThread.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanleto.R;

final class CustomItemLongActionListener implements DialogInterface.OnClickListener {
	
	CustomItemLongClickListener2 parent;
		
	/**
	 * The arguments come in the order id, operator, company, unlike CustomItemActionListener's id,
	 * company, operator.
	 */
	CustomItemLongActionListener(CustomItemLongClickListener2 it,String id,String ope,String com){
		parent=it;
		customId=id;
		operId=ope;
		companyId=com;
	}
	
	private final String customId;
	
	private final String operId;
	
	private final String companyId;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// 修改
			Intent intent = new Intent(parent.activity, CustomAddActivity.class);
			intent.putExtra("customid", customId);
			intent.putExtra("type", "1");
			parent.activity.startActivity(intent);
		} else if (which == 1) {
			//删除
			if(parent.activity.application.operId.equals(operId)){
				// This branch is reached only on an exact match: operator "A" on both sides opens
				// this dialog, while "A" against "B" shows the refusal toast instead.
				new AlertDialog.Builder(parent.activity)
				.setTitle("您确定要删除此客户资料么？")
				.setNegativeButton("否",null)
				.setPositiveButton("是", new ResourceDeleteConfirmListener(this,companyId,operId,customId)).show();
			}else{
				parent.activity.showToast("只能删除自己的客户资料！");
			}
		} else if (which == 2) {
			//查看
			Intent intent = new Intent();
			intent.setClass(parent.activity, CustomDetailActivity.class);
			intent.putExtra("custcompanyid", companyId);
			intent.putExtra("customid", customId);
			intent.putExtra("operid", operId);
			intent.putExtra("fromqry", true);
			parent.activity.startActivity(intent);
		} else {
			// Here the error toast uses a string resource, whereas the deleted-customer menu uses
			// a literal text.
			parent.activity.showToast(R.string.tips_error);
		}
		dialog.dismiss();	
	}
}
