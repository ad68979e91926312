/*
 * Scrolls the list to the first row of the touched sidebar letter, using the first character of s
 * as the section; nothing happens before an adapter exists or when the lookup returns -1.
 */
package com.lanleto.app.custom.person;

import com.lanleto.custview.SideBar;

final class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {

	private CustomListByIdActivity activity;

	SideBarLetterListener(CustomListByIdActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (activity.adapter != null) {
			int position = activity.adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				activity.listView.setSelection(position);
			}
		}
	}
}
