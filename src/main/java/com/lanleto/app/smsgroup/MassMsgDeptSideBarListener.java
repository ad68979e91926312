/*
 * Scrolls the staff list to the first entry under the letter touched on the side bar.
 */
package com.lanleto.app.smsgroup;

import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;

final class MassMsgDeptSideBarListener implements
		OnTouchingLetterChangedListener {

	private MassMsgDeptAc activity;

	MassMsgDeptSideBarListener(MassMsgDeptAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchingLetterChanged(String s) {
		// Touches before the adapter exists are ignored. s must be non-empty, since only its first
		// character is looked up. A result of -1 means no entry for that letter, so the list stays
		// where it is.
		if (this.activity.operAdapter != null) {
			int position = this.activity.operAdapter.getPositionForSection(s
					.charAt(0));
			if (position != -1) {
				this.activity.operListView.setSelection(position);
			}
		}
	}
}
