/*
 * Scrolls the list to the first row of the letter touched on the side bar.
 */
package com.lanleto.common.choice.mulit;

import com.lanleto.custview.SideBar;

final class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    private MulitOptionChoiceListActivity activity;
    
    SideBarTouchListener(MulitOptionChoiceListActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public final void onTouchingLetterChanged(String s)
    {
        // 该字母首次出现的位置
    	if(activity.adapter != null){
    		// Looks up the touched letter's char code in the adapter's current, possibly filtered,
    		// items; with no match the list does not scroll.
    		int position = activity.adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
            	activity.listView.setSelection(position);
            }
    	}
    }
}
