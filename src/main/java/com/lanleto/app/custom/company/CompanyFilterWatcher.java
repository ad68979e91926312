/*
 * Filters the company list as the user types and hands the result to the list adapter. It reads
 * and writes the activity's lists through CompanyResultHandler. Only onTextChanged does work.
 */
package com.lanleto.app.custom.company;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanleto.app.custom.company.adapter.CompanyAdapter;
import com.lanleto.app.custom.company.model.Company;

import java.util.ArrayList;
import java.util.Collections;

final class CompanyFilterWatcher implements TextWatcher {
	
	private CompanyResultHandler resultHandler;
	
	CompanyFilterWatcher(CompanyResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
		CustCompanyResultActivity activity = resultHandler.activity;
		String filterStr = s.toString();

		activity.filteredList = new ArrayList<Company>();

		if (activity.companyList == null) {
			activity.companyList = new ArrayList<Company>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter makes filteredList the same object as companyList, so the sort below
			// reorders companyList itself.
			activity.filteredList = activity.companyList;
		} else {
			activity.filteredList.clear();
			for (Company item : activity.companyList) {
				String name = item.name;
				// A company matches when its name contains the typed text or its pinyin begins
				// with it. Both tests are case-sensitive.
				if (name.indexOf(filterStr) != -1 || activity.characterParser.toPinyin(name).startsWith(filterStr)) {
					activity.filteredList.add(item);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(activity.filteredList, activity.comparator);

		if (TextUtils.isEmpty(filterStr)) {

		} else {

		}

		CompanyAdapter adapter = activity.companyAdapter;
		// The adapter is switched to filteredList so that ItemClickListener's positions index the
		// same list the rows come from.
		adapter.list = activity.filteredList;
		adapter.notifyDataSetChanged();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void afterTextChanged(Editable s) {
	}
}
