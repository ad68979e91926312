/*
 * On a long press, opens a CustomAlertDialog offering one copy item, handled by
 * CopyItemClickListener for this row. Returns false, so the long click is not reported as
 * consumed.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

final class ItemLongClickListener implements View.OnLongClickListener {
	ItemLongClickListener(CircleOfWorkAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	CircleOfWorkAdapter adapter;
	private final int position;
	@Override
	public final boolean onLongClick(View v) {
		CustomAlertDialog dialog = new CustomAlertDialog(
				adapter.context);
		dialog.setItemSingleClick("0", new String[] { "复制" },new CopyItemClickListener(this, this.position));
		return false;
	}
}
