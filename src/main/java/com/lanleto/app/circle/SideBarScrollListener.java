/*
 * Side-bar listener that scrolls the contact list to the section for the first character of the
 * touched letter. Nothing happens when there is no adapter or when the section lookup returns -1.
 */
package com.lanleto.app.circle;

import com.lanleto.custview.SideBar;

/**
 * 滚动条 事件监听
 * 
 *
 */
final class SideBarScrollListener implements SideBar.OnTouchingLetterChangedListener {
	
	private CreateCircleAc activity;
	
	SideBarScrollListener(CreateCircleAc activity){
		this.activity = activity;
	}
	
	public final void onTouchingLetterChanged(String s) {
		if (activity.sortAdapter != null) {
			int position = activity.sortAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				activity.corporateListView.setSelection(position);
			}
		}
	}
}
