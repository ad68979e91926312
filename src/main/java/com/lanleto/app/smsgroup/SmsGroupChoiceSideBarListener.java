/*
 * Jumps the list of the current tab to the first entry under the touched side bar letter, using
 * the customer adapter on tab 0 and the staff adapter on tab 1.
 */
package com.lanleto.app.smsgroup;

import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;

//联系人搜索快速定位监听器
final class SmsGroupChoiceSideBarListener implements
		OnTouchingLetterChangedListener {

	private SmsGroupChoiceActivity activity;

	SmsGroupChoiceSideBarListener(SmsGroupChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchingLetterChanged(String s) {
		if (this.activity.currentTab == 0) {
			// Each branch does nothing while its adapter is not built yet. It keeps the list in
			// place when -1 comes back for a letter with no entries. s must hold at least one
			// character, since only its first character is used.
			if (this.activity.customAdapter != null) {
				int position = this.activity.customAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					this.activity.customListView.setSelection(position);
				}
			}
			
		} else if (this.activity.currentTab == 1) {
			if (this.activity.operAdapter != null) {
				int position = this.activity.operAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					this.activity.operListView.setSelection(position);
				}
			}
		}
	}
}
