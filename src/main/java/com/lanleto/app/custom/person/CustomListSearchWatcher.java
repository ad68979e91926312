/*
 * Filters CustomListActivity's list as the user types. The whole current text goes to
 * CustomListActivity.filterData on every change, and the before and after callbacks do nothing.
 */
package com.lanleto.app.custom.person;

import android.text.Editable;
import android.text.TextWatcher;

final class CustomListSearchWatcher implements TextWatcher {
	
	CustomListSearchWatcher(CustomListActivity value){
		activity=value;
	}
	
	private CustomListActivity activity;
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// 根据输入的值
		CustomListActivity.filterData(activity, s.toString());
	}	
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public final void afterTextChanged(Editable s) {}
	
}
