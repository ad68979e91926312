/*
 * Opens the detail screen for a tapped row of the additions list. It reads the row's map from the
 * owning list view's adapter. Then, depending on the crossLevel and indirect values the list view
 * stored after its last load, it starts CustomCheckOneActivity for a result with type "0".
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.check.custom.CustomCheckMainActivity;
import com.lanleto.app.check.custom.CustomCheckOneActivity;

import java.util.HashMap;

@Instrumented
final class CustomCheckAddItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Owning list view, which supplies the adapter data, the two gating values and the context.
	 */
	private Custom_CheckAdd_ListView listView;

	CustomCheckAddItemClickListener(Custom_CheckAdd_ListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, CustomCheckAddItemClickListener.class);
		boolean flag = true;
		// Taps on an empty or not yet loaded list do nothing.
		if (listView.adapter != null && listView.adapter.datalist != null
				&& listView.adapter.datalist.size() > 0) {
			HashMap<String, String> data = listView.adapter.datalist.get(position);
			// Skipped only when crosslevel is "0" and the indirect flag is set
			if (!"0".equals(listView.crossLevel)) {
			} else if ("0".equals(listView.crossLevel) && !Boolean.parseBoolean(listView.indirect)) {
			} else
				flag = false;
			// For example crossLevel "1" opens the detail, while crossLevel "0" with indirect
			// "TRUE" skips it because parseBoolean ignores case; a null indirect parses as false
			// and opens it.
			if (flag) {
				Intent intent = new Intent(listView.getContext(),
						CustomCheckOneActivity.class);
				intent.putExtra("type", "0");
				Bundle bundle = new Bundle();
				bundle.putString("modpachno", data.get("modpachno"));
				bundle.putString("customname", data.get("customname"));
				bundle.putString("relativename", data.get("relativename"));
				bundle.putString("customid", data.get("customid"));
				bundle.putString("custcompanyid", data.get("custcompanyid"));
				bundle.putString("operid", LeaveHelper.trimOrEmpty(data
						.get("operid")));
				intent.putExtras(bundle);
				// The cast fails unless the list view sits in a CustomCheckMainActivity, which
				// receives the result under request code 0.
				CustomCheckMainActivity activity = (CustomCheckMainActivity) (listView.context);
				activity.startActivityForResult(intent, 0);
			}
		}
	}
}
