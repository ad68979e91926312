/*
 * Acts on the edit/delete menu of a long-pressed row. Edit opens the add screen with the item for
 * a result, but only while status is "0". Delete asks for confirmation and hands the row position
 * to DeleteConfirmListener. The adapter is reached through the owning long-click listener.
 */
package com.lanleto.app.patch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;
import com.lanleto.custview.CustomAlertDialog;

/**
 * 补打卡条目操作监听器
 * <p>
 * 它的特点是:在弹出的CustomAlertDialog中选择操作时调用
 * </p>
 * @ClassName PatchOperationListener
 */
final class PatchOperationListener implements CustomAlertDialogItemClickListener {

	/**
	 * 父对象长按监听器
	 */
	PatchItemLongClickListener owner;
	
	/**
	 * 要操作的条目
	 */
	private final PatchItem item;
	
	/**
	 * 要操作条目的位置
	 */
	private final int position;


	/**
	 * 唯一构造器
	 * 
	 * @param owner
	 * @param item
	 * @param position
	 */
	PatchOperationListener(PatchItemLongClickListener owner, PatchItem item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean itemclick(View v, int position, long id) {
		// The parameter position is the menu index (0 edit, anything else delete); the row index
		// is the field this.position, used for delete.
		if (position == 0) {// 该操作为编辑
			if ("0".equals(item.getStatus())) {// 判断条目状态
				// The add screen gets the item under "model" and is started with request code
				// 7867.
				Intent intent = new Intent();
				intent.setClass(this.owner.adapter.context, PatchAddAc.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", item);
				intent.putExtras(bundle);
				((Activity) this.owner.adapter.context).startActivityForResult(intent, 7867);
			}else {
				Toast.makeText(this.owner.adapter.context, "不能修改该条目", Toast.LENGTH_SHORT).show();
			}
		} else {// 该操作为删除
			CustomAlertDialog dialog = new CustomAlertDialog(this.owner.adapter.context);
			dialog.setMessage("确定要删除么？");
			dialog.setNegativeButton("取消", null);
			// Cancel has no listener; only 确定 sends the delete request.
			dialog.setPositiveButton("确定", new DeleteConfirmListener(this, this.position));
		}
		return false;
	}
}
