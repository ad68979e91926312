/*
 * Filters the list of the current tab as the search text changes. Tab 0 filters customers, tab 1
 * filters staff, and any other tab index does nothing.
 */
package com.lanleto.app.smsgroup;

import android.text.Editable;
import android.text.TextWatcher;

final class MassMsgSearchWatcher implements TextWatcher {
 
	private MassMsgAc activity;
	
	MassMsgSearchWatcher(MassMsgAc activity){
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		// tabIndex is read on each change, so switching tabs does not re-filter until the text
		// changes again.
		if (this.activity.tabIndex == 0) {
			MassMsgAc.filterCustomers(this.activity, s.toString());
		} else if (this.activity.tabIndex == 1) {
			MassMsgAc.filterStaffs(this.activity, s.toString());
		}
	}
}
