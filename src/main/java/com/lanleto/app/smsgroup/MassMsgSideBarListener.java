/*
 * Jumps the list of the current tab to the first entry under the touched side bar letter, using
 * the customer adapter on tab 0 and the staff adapter on tab 1.
 */
package com.lanleto.app.smsgroup;

import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;

final class MassMsgSideBarListener implements OnTouchingLetterChangedListener {

	private MassMsgAc activity;

	MassMsgSideBarListener(MassMsgAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchingLetterChanged(String s) {
		if (this.activity.tabIndex == 0) {
			// Each branch does nothing while its adapter is not built yet. It keeps the list in
			// place when -1 comes back for a letter with no entries. s must hold at least one
			// character.
			if (this.activity.customerAdapter != null) {
				int position = this.activity.customerAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					this.activity.customListView.setSelection(position);
				}
			}

		} else if (this.activity.tabIndex == 1) {
			if (this.activity.staffAdapter != null) {
				int position = this.activity.staffAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					this.activity.operListView.setSelection(position);
				}
			}
		}
	}
}
