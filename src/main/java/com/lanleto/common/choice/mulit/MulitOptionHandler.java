/*
 * Builds the option rows on the activity's thread. Message 1 opens a loading dialog. Message 0
 * closes it, converts each map in datalist into an OptionItem with a name and section, sorts the
 * items with OptionSectionComparator and installs a new OptionListAdapter. A null or empty
 * datalist only shows a no-data toast and leaves options and adapter unset.
 */
package com.lanleto.common.choice.mulit;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MulitOptionHandler extends Handler {
	private MulitOptionChoiceListActivity activity;
	
	MulitOptionHandler(MulitOptionChoiceListActivity activity) {
		super();
    	this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				// Cancelled only if a message 1 opened it and it is still showing.
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.cancel();
				}
				
				if (activity.datalist != null && activity.datalist.size() != 0) {
					List<OptionItem> items = new ArrayList<OptionItem>();
					
					for (int i = 0; i < activity.datalist.size(); i++) {
						OptionItem option = new OptionItem();
						int resId = R.drawable.selecter_unselected_icon;
						option.name = LeaveHelper.toStringSafe(activity.datalist.get(i).get("name"));
						LeaveHelper.toStringSafe(activity.datalist.get(i).get("id"));
						// Section is the upper-cased first pinyin letter; anything outside A-Z
						// goes to "#", and so does an empty name.
						String pinyin = activity.pinyinHelper.toPinyin(option.name);
						option.section = CharacterParser.firstLetter(pinyin);
						// "[A-Z]" matches exactly one uppercase letter, so every section ends up
						// one character long.
						if (option.section.matches("[A-Z]")) {
							option.section = option.section.toUpperCase();
						} else {
							option.section = "#";
						}
						items.add(option);
					}
					// options and the adapter's items start as the same list; filtering later
					// swaps only the adapter's items.
					activity.options = items;
					Collections.sort(activity.options, activity.sectionComparator);
					activity.adapter = new OptionListAdapter(activity, activity.options);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.showToast(R.string.no_data);
				}
				break;
			case 1:
				// Stored on the activity so a later message 0 can cancel it.
				activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
				activity.loadingDialog.show();
				break;
		}
	}
}
