/*
 * Moves CustomQryAc's list to the first row for the touched side-bar letter. It does nothing while
 * the adapter is null or when the section lookup returns -1.
 */
package com.lanleto.app.custom.person;

import com.lanleto.custview.SideBar;

final class CustomSideBarListener implements SideBar.OnTouchingLetterChangedListener{
	
	private CustomQryAc activity;
	CustomSideBarListener(CustomQryAc value) {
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
