package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.circle.bean.NewThingsInfo;

/**
 * Runs the outcome of a delete on the UI thread; a result containing "成功" removes the deleted
 * item's row, anything else only shows a toast.
 */
final class DeleteResultRunnable implements Runnable {
	private final String result;
	private final NewThingsInfo item;
	private DeleteWorkTask owner;
	
	DeleteResultRunnable(DeleteWorkTask owner, String result, NewThingsInfo item) {
		this.owner = owner;
		this.result = result;
		this.item = item;
	}

	@Override
	public final void run() {
		if (this.result.contains("成功")) {
			this.owner.parent.parent.adapter.items.remove(this.item);
			this.owner.parent.parent.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this.owner.parent.parent.adapter.context, "删除失败,请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}
