/*
 * Recomputes the activity's filtered list on each keystroke and points the adapter at it. It reads
 * the activity's full item list, pinyin helper and comparator, and writes back both the activity's
 * filtered list and the adapter's item list so the click listener and the list view see the same
 * rows. It depends on the handler having built the items and adapter first; until then it still
 * filters but shows nothing.
 */
package com.lanleto.common.choice.one;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The TextWatcher for key word
 */
final class FilterTextWatcher implements TextWatcher {
	private OptionChoiceListActivity activity;
	
	FilterTextWatcher(OptionChoiceListActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {

		String str = s.toString();
		// A fresh list is made on each change, so the list held earlier by the adapter is not
		// modified.
		activity.filteredList = new ArrayList<ChoiceItem>();
		if (activity.items == null) {
			activity.items = new ArrayList<ChoiceItem>();
		}

		if (TextUtils.isEmpty(str)) {
			// Empty text shares the full list itself rather than a copy, so the sort below also
			// reorders the activity's items in place.
			activity.filteredList = activity.items;
		} else {
			activity.filteredList.clear();
			for (ChoiceItem sortModel : activity.items) {

				String name = sortModel.name;
				// An item matches when the typed text occurs anywhere in the name or is a prefix
				// of the name's pinyin form; both checks are case-sensitive String operations.
				if (name.indexOf(s.toString()) != -1
						|| activity.pinyinHelper.toPinyin(name)
								.startsWith(s.toString())) {
					activity.filteredList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(activity.filteredList, activity.comparator);
		// 没有数据时未创建适配器
		if (activity.adapter == null) {
			// The adapter is created only after the handler receives data, so typing before that
			// leaves the view untouched.
			return;
		}
		// Both branches do the same work: hand the new list to the adapter and redraw.
		if (TextUtils.isEmpty(str)) {
			activity.adapter.items = activity.filteredList;
			activity.adapter.notifyDataSetChanged();

		} else {
			activity.adapter.items = activity.filteredList;
			activity.adapter.notifyDataSetChanged();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public final void afterTextChanged(Editable s) {
	}

}
