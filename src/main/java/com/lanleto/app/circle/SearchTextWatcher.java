/*
 * Reruns the activity's search on every text change, filtering both people and departments by the
 * full current text. The before and after callbacks do nothing.
 */
package com.lanleto.app.circle;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	private CircleShowZoomActvity activity;

	SearchTextWatcher(CircleShowZoomActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CircleShowZoomActvity.filterPersons(activity, s.toString());
		CircleShowZoomActvity.filterDeparts(activity, s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
