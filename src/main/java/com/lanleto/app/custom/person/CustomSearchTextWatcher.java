/*
 * Filters the customer list on every text change by passing the whole current search text to the
 * activity's filterData; the before and after callbacks do nothing.
 */
package com.lanleto.app.custom.person;

import android.text.Editable;
import android.text.TextWatcher;

final class CustomSearchTextWatcher implements TextWatcher {

	private CustomListByIdActivity activity;

	CustomSearchTextWatcher(CustomListByIdActivity activity) {
		this.activity=activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CustomListByIdActivity.filterData(activity,s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
