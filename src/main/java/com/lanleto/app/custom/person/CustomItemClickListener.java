/*
 * Handles a tap on a customer list row. In choice mode it returns the row's customid and
 * customname to the caller as RESULT_OK and finishes. Otherwise it opens CustomDetailActivity with
 * the row's customer and company ids, and the list stays open.
 */
package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class CustomItemClickListener implements AdapterView.OnItemClickListener {
	private CustomListActivity activity;

	CustomItemClickListener(CustomListActivity customListActivity) {
		activity = customListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, CustomItemClickListener.class);
		// Taps at or past filteredCustomers.size() do nothing. With 10 customers, position 10 is
		// ignored.
		if (position < activity.filteredCustomers.size()) {
			// The constant comes first, so a null choiceFlag falls into the detail branch instead
			// of throwing.
			if ("true".equals(activity.choiceFlag)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("customid",
						activity.filteredCustomers.get(position).customId);
				bundle.putString("customname",
						activity.filteredCustomers.get(position).customName);
				intent.putExtras(bundle);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				Intent intent = new Intent(activity,
						CustomDetailActivity.class);
				intent.putExtra("customid",
						activity.filteredCustomers.get(position).customId);
				intent.putExtra("custcompanyid",
						activity.filteredCustomers.get(position).companyId);
				activity.startActivity(intent);
			}
		}
	}
}
