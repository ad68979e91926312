/*
 * Watches the search field of the create-circle screen. On every text change it reruns both the
 * operator filter and the department filter with the full current text; the other two callbacks do
 * nothing.
 */
package com.lanleto.app.circle;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 模糊查询监听
 * 
 *
 */
final class CircleSearchWatcher implements TextWatcher {
	
	private CreateCircleAc activity;
	
	CircleSearchWatcher(CreateCircleAc activity){
		this.activity = activity;
	}
	
	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.filterOperatorList(s.toString());
		activity.filterDepartList(s.toString());
	}
}
