/*
 * Scrolls the company list to the first entry under the letter touched on the side bar. Touches
 * made before the adapter exists, and letters with no entry (-1), are ignored.
 */
package com.lanleto.app.custom.company;

import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;

final class LetterChangeListener implements OnTouchingLetterChangedListener {

	private CustCompanyResultActivity activity;
	
	LetterChangeListener(CustCompanyResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		if (activity.companyAdapter != null) {
			int position = activity.companyAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				activity.listView.setSelection(position);
			}
		}
	}
}
