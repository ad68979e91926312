/*
 * Runs on the activity's thread and turns the raw map list into sorted choice items. Message 0
 * builds a ChoiceItem per map, derives its section from the first letter of the name's pinyin,
 * sorts by section, creates the adapter and seeds the filtered list; if there is no data it shows
 * a toast. Message 1 opens a loading dialog.
 */
package com.lanleto.common.choice.one;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Class OptionChoiceHandler.
 */
final class OptionChoiceHandler extends Handler {

	private OptionChoiceListActivity activity;

	OptionChoiceHandler(OptionChoiceListActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Null and empty data are treated alike.
			if (activity.datalist != null && activity.datalist.size() != 0) {
				List<ChoiceItem> items = new ArrayList<ChoiceItem>();
				for (int i = 0; i < activity.datalist.size(); i++) {
					ChoiceItem sortModel = new ChoiceItem();
					// Missing keys give a null name, which toPinyin turns into "".
					sortModel.id = activity.datalist.get(i).get("id");
					sortModel.name = activity.datalist.get(i).get("name");
					String pinyin = activity.pinyinHelper
							.toPinyin(sortModel.name);
					// An empty pinyin string has no first character, so it falls under "#".
					String sortString = CharacterParser.firstLetter(pinyin);

					// Only a single upper-case letter A to Z becomes a section; digits or other
					// symbols are grouped under "#".
					if (sortString.matches("[A-Z]")) {
						sortModel.section = sortString.toUpperCase();
					} else {
						sortModel.section = "#";
					}

					items.add(sortModel);
				}
				activity.items = items;
				// Sorting before the adapter is built lets getPositionForSection find each
				// section's first row.
				Collections.sort(activity.items, activity.comparator);

				activity.adapter = new OptionChoiceAdapter(activity, activity.items);
				activity.listView.setAdapter(activity.adapter);
				// The filtered list is refilled in place, so click positions match the sorted rows
				// before any text is typed.
				activity.filteredList.clear();
				activity.filteredList.addAll(activity.items);
			} else {
				activity.showToast(R.string.no_data);
			}
			break;
		case 1:
			activity.loadingDialog = new LoadingDialog(activity,
					activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;

		default:
			break;
		}

	}

}
