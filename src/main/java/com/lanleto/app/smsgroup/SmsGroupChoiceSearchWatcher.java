/*
 * Filters the list of the current tab as the search text changes. Tab 0 filters the customer list,
 * tab 1 filters the staff list, and any other tab value does nothing.
 */
package com.lanleto.app.smsgroup;

import android.text.Editable;
import android.text.TextWatcher;

// 搜索框文字输入改变监听器
final class SmsGroupChoiceSearchWatcher implements TextWatcher {

	private SmsGroupChoiceActivity activity;
	
	SmsGroupChoiceSearchWatcher(SmsGroupChoiceActivity activity){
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

		// currentTab is read on each change, so only the list visible at that moment is filtered.
		if (this.activity.currentTab == 0) {
			SmsGroupChoiceActivity.filterCustomList(this.activity, s.toString());
		} else if (this.activity.currentTab == 1) {
			SmsGroupChoiceActivity.filterOperList(this.activity, s.toString());
		}
	}
}
