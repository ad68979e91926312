/*
 * Filters the multi-choice list as the user types; only onTextChanged does any work. It keeps
 * options whose name contains the text or whose pinyin starts with it, sorts them by section, and
 * gives the result to the adapter as items with the filtering flag set. Empty text restores the
 * full options list.
 */
package com.lanleto.common.choice.mulit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FilterTextWatcher implements TextWatcher {
	private MulitOptionChoiceListActivity activity;
	
	FilterTextWatcher(MulitOptionChoiceListActivity activity) {
		super();
    	this.activity = activity;
    }
	
	@Override
	public final void afterTextChanged(Editable s) {
    
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    
    @Override
    public final void onTextChanged(CharSequence input, int start, int before, int count) {
        String filterText = input.toString();
        List<OptionItem> filterDateList = new ArrayList<OptionItem>();
        // Covers text arriving while options was never built, so the loop below has a list to
        // walk.
        if (activity.options == null) {
        	activity.options = new ArrayList<OptionItem>();
        }
        
        if (!TextUtils.isEmpty(filterText)) {              
        	filterDateList.clear();
        
        	for (OptionItem sortModel : activity.options) {
                String name = sortModel.name;
                
                // Matching is case-sensitive: either a substring of the name or a prefix of its
                // pinyin.
                if (name.indexOf(filterText.toString()) != -1 || activity.pinyinHelper.toPinyin(name).startsWith(filterText.toString())) {
                	filterDateList.add(sortModel);
                }
            }
        } else {
        	// This is the same list object as options, so the sort below reorders options in
        	// place.
        	filterDateList = activity.options;
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, activity.sectionComparator);
        
        // Sorting has already happened, but with no adapter there is nothing to show, as when the
        // incoming list was empty.
        if (activity.adapter == null) {
        	return;
        }
        
        // The flag makes the adapter hide the selection icons and makes the click listener treat a
        // tap as select-and-clear-filter.
        if (!TextUtils.isEmpty(filterText)) {
            activity.adapter.filtering = true;
        } else {
        	activity.adapter.filtering = false;
        }
        
        activity.adapter.items = filterDateList;
        activity.adapter.notifyDataSetChanged();
    }
}
