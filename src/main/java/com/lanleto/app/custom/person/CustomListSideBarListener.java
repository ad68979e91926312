/*
 * Moves CustomListActivity's list to the first row for the letter touched on the side bar, using
 * the adapter's section lookup. Nothing happens before the adapter exists or when the lookup
 * returns -1.
 */
package com.lanleto.app.custom.person;

import com.lanleto.custview.SideBar;

final class CustomListSideBarListener implements SideBar.OnTouchingLetterChangedListener{
	
	private CustomListActivity activity;
	CustomListSideBarListener(CustomListActivity value) {
		activity=value;
	}

	@Override
	public final void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		if (activity.adapter != null) {
			int position = activity.adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				activity.listView.setSelection(position);
			}	
		}
	}
}
