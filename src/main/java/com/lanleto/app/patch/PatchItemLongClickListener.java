/*
 * Offers edit or delete on a long-pressed row, but only for rows whose operid equals the logged-in
 * operId. The menu choice goes to PatchOperationListener with the row's item and position.
 */
package com.lanleto.app.patch;

import android.view.View;

import com.lanleto.AppState;
import com.lanleto.custview.CustomAlertDialog;

/**
 * 补打卡条目长按事件监听器
 * 
 * <p>
 * 它的特点是:弹出选择框删除or编辑
 * </p>
 * 
 * @ClassName PatchItemLongClickListener
 */
final class PatchItemLongClickListener implements View.OnLongClickListener {

	/**
	 * adapter
	 */
	PatchAdapter adapter;
	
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
	 * @param adapter
	 * @param item
	 * @param position
	 */
	PatchItemLongClickListener(PatchAdapter adapter, PatchItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		// AppState's operId must be non-null; a null operid on the item just fails the match. Both
		// branches return false.
		if (AppState.getInstance().operId.equals(item.getOperid())) {
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(adapter.context);
			// Choice index 0 is 编辑 and 1 is 删除, the order PatchOperationListener checks.
			customAlertDialog.setItemSingleClick("0", new String[] { "编辑", "删除" }, new PatchOperationListener(this, item, position));
		}else {
			return false;
		}
		return false;
	}

}
