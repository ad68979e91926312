/*
 * Runs on the looper of the thread that built the activity and updates its UI from messages.
 * Message 1 shows a loading dialog. Message 0, sent by ResultLoadThread once the fetch ends,
 * closes the dialog and turns the fetched JSON into the sorted company list. Message 0 also
 * creates the adapter and attaches the filter watcher, so both exist only after a non-empty load.
 */
package com.lanleto.app.custom.company;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.company.adapter.CompanyAdapter;
import com.lanleto.app.custom.company.model.Company;
import com.lanleto.custview.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CompanyResultHandler extends Handler {
	
	CustCompanyResultActivity activity;
	
	CompanyResultHandler(CustCompanyResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.msg_load_ing));
			activity.loadingDialog.show();
			break;
		case 0:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			// A failed or empty fetch leaves datalist null or empty. The user gets a toast and the
			// list stays without an adapter.
			if (activity.datalist == null || activity.datalist.size() == 0) {
				activity.showToast(R.string.no_data);
			} else {
				final JSONArray datas = activity.datalist;
				List<Company> tempList = new ArrayList<Company>();
				for (int k = 0; k < datas.size(); k++) {
					JSONObject job = datas.getJSONObject(k);
					Company item = new Company();
					item.name = job.getString("companyname");
					item.id = job.getString("custcompanyid");
					// 汉字转换成拼音
					String pinyin = activity.characterParser.toPinyin(item.name);
					item.sortKey = pinyin;
					// Example: pinyin "beijing" gives "B". An empty pinyin, or one starting with a
					// digit, ends up as "#".
					String sortString = LeaveHelper.isNotEmpty(pinyin) ? pinyin.substring(0, 1).toUpperCase() : "#";

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						item.sortLetters = sortString.toUpperCase();
					} else {
						item.sortLetters = "#";
					}

					tempList.add(item);
				}
				activity.companyList = tempList;
				// 根据a-z进行排序源数据
				Collections.sort(activity.companyList, activity.comparator);
				activity.companyAdapter = new CompanyAdapter(activity, activity.companyList);
				
				activity.listView.setAdapter(activity.companyAdapter);

				activity.filterEdit.addTextChangedListener(new CompanyFilterWatcher(CompanyResultHandler.this));
				// Copies companyList into filteredList in the same order, so clicks made before
				// any typing index the sorted rows.
				activity.filteredList.clear();
				activity.filteredList.addAll(activity.companyList);
			}
			break;
		default:
			break;
		}
	}
}
