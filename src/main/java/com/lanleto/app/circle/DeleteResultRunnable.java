package com.lanleto.app.circle;

import android.widget.Toast;

/**
 * Runs the outcome of a delete on the UI thread; a result containing "成功" removes the row at
 * position, anything else only shows a toast.
 */
final class DeleteResultRunnable implements Runnable {
	private final String result;
	private final int position;
	private DeleteWorkTask owner;
	
	DeleteResultRunnable(DeleteWorkTask owner, String result, int position) {
		this.owner = owner;
		this.result = result;
		this.position = position;
	}

	@Override
	public final void run() {
		if (this.result.contains("成功")) {
			this.owner.parent.parent.adapter.items.remove(this.position);
			this.owner.parent.parent.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this.owner.parent.parent.adapter.context, "删除失败,请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}
