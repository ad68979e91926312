/*
 * Scrolls the list to the first row of the letter touched on the side bar, once the adapter
 * exists.
 */
package com.lanleto.common.choice.one;

import com.lanleto.custview.SideBar;

/**
 * The listener for {@link SideBar} touching events
 */
final class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
 
	private OptionChoiceListActivity activity;

	SideBarTouchListener(OptionChoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchingLetterChanged(String s) {
		if(activity.adapter!=null){
			// The first character of the touched text is matched against upper-cased section
			// starts; -1 means no row has that section, so the list stays put.
			int position = activity.adapter.getPositionForSection(s.charAt(0));
		
		if (position != -1) {
			activity.listView.setSelection(position);
		}
		}
	}

}
