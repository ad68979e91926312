/*
 * Opens a dialog with a single save item on long press and hands the choice to
 * SaveImageClickListener; returning false leaves the long press unconsumed.
 */
package com.lanleto.app.custom.memo.page;

import android.app.AlertDialog;
import android.view.View;

final class SaveImageLongClickListener implements View.OnLongClickListener{
	
	PhotoPageFragment fragment;
	
	SaveImageLongClickListener(PhotoPageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		new AlertDialog.Builder(v.getContext()).setTitle("您的操作")
		.setItems(new String[]{"保存"}, new SaveImageClickListener(this))
		.show().setCanceledOnTouchOutside(true);
		return false;
	}

}
