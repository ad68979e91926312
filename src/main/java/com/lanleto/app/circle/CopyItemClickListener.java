/*
 * Handles the choice made in the dialog that ItemLongClickListener opens. Choice 0, the only one
 * offered, copies the stored row's work content to the clipboard and shows a short toast.
 */
package com.lanleto.app.circle;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

final class CopyItemClickListener implements CustomAlertDialogItemClickListener {
	
	private ItemLongClickListener parent;
	private final int position;

	CopyItemClickListener(ItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	/**
	 * The position argument is the chosen dialog item, not the list row; the row comes from the
	 * field. Any other choice does nothing.
	 */
	public boolean itemclick(View v, int position, long id) {
		switch (position) {
		case 0:
			ClipboardManager cmb = (ClipboardManager) 
			this.parent.adapter.context.getSystemService(this.parent.adapter.context.CLIPBOARD_SERVICE);
			// 设置剪切板粘贴的内容
			cmb.setText(this.parent.adapter.items.get(this.position).getWorkcontent());
			Toast.makeText(this.parent.adapter.context
					.getApplicationContext(), "已复制", Toast.LENGTH_SHORT)
					.show();
			break;
			
		}
		return false;
	}
}
