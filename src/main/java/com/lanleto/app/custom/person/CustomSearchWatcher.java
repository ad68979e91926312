/*
 * Filters CustomQryAc's customer list as the user types. The whole current text goes to
 * CustomQryAc.filterData on each change, and the other two callbacks are empty.
 */
package com.lanleto.app.custom.person;

import android.text.Editable;
import android.text.TextWatcher;

final class CustomSearchWatcher implements TextWatcher {
	
	CustomSearchWatcher(CustomQryAc value){
		activity=value;
	}
	private CustomQryAc activity;
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// 根据输入的值
		CustomQryAc.filterData(activity, s.toString());
	}	
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	
	@Override
	public final void afterTextChanged(Editable s) {}
	
}
