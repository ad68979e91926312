/*
 * Re-filters both the staff list and the department tree on every text change, using the full
 * current text of the search box.
 */
package com.lanleto.app.smsgroup;

import android.text.Editable;
import android.text.TextWatcher;

// 搜索框文字输入改变监听器
final class MassMsgDeptSearchWatcher implements TextWatcher {

	private MassMsgDeptAc activity;

	MassMsgDeptSearchWatcher(MassMsgDeptAc activity) {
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
		// Only onTextChanged reacts, so filtering runs on each keystroke, with the staff filter
		// before the department filter.
		MassMsgDeptAc.filterOpers(this.activity, s.toString());
		MassMsgDeptAc.filterDeparts(this.activity, s.toString());
	}
}
