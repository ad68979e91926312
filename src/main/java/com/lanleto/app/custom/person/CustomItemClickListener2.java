/*
 * Handles a tap on a customer row in one of two modes chosen by the activity's choiceFlag: return
 * the picked customer to the caller, or open that customer's detail screen.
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
final class CustomItemClickListener2 implements AdapterView.OnItemClickListener {
	private CustomListByIdActivity activity;

	CustomItemClickListener2(CustomListByIdActivity activity) {
		this.activity=activity;
	}
	
	/**
	 * position is used as an index into filteredCustomers, so that list must match the rows the
	 * list view shows.
	 */
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
			CrashTrail.getInstance().onItemClickEnter(view, position, CustomItemClickListener2.class);

			// Only the exact string "true" selects pick mode; null or any other value opens the
			// detail screen instead.
			if ("true".equals(activity.choiceFlag)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("customid", activity.filteredCustomers.get(position).customId);
				bundle.putString("customname", activity.filteredCustomers.get(position).customName);

				intent.putExtras(bundle);
				// The id and name go back as RESULT_OK extras, and the activity then finishes,
				// which ends the pick.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				Intent in = new Intent(activity, CustomDetailActivity.class);
				in.putExtra("customid", activity.filteredCustomers.get(position).customId);
				in.putExtra("custcompanyid", activity.filteredCustomers.get(position).companyId);
				activity.startActivity(in);
			}

	}
}
