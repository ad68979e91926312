/*
 * Scrolls the contact list to the first person under the letter touched on the side bar, using the
 * person adapter's section lookup.
 */
package com.lanleto.app.circle;

import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;

final class SideBarLetterListener implements
		OnTouchingLetterChangedListener {
	private CircleShowZoomActvity activity;
	SideBarLetterListener(CircleShowZoomActvity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		 //该字母首次出现的位置
         if(activity.personAdapter != null){
	        int position = activity.personAdapter.getPositionForSection(s.charAt(0));
	        // A result of -1 means no person falls under that letter, so the list stays where it
	        // is.
	        if(position != -1){
	        	activity.contactListView.setSelection(position);
	        }
         }
	}
}
