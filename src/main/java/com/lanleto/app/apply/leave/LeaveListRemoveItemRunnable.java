/*
 * Removes the deleted row from datalist at the activity's index, decrements itemCount and
 * refreshes the adapter.
 */
package com.lanleto.app.apply.leave;

final class LeaveListRemoveItemRunnable implements Runnable {
	private LeaveListDeleteHandler parent;

	LeaveListRemoveItemRunnable(LeaveListDeleteHandler parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.itemCount = parent.activity.itemCount - 1;
		parent.activity.datalist.remove(parent.activity.index);
		parent.activity.adapter.notifyDataSetChanged();
	}
}
