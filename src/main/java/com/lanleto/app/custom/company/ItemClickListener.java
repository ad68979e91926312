/*
 * Handles taps on the company list. In pick mode it returns the tapped company's id and name to
 * the caller and closes the activity; otherwise it does nothing.
 */
package com.lanleto.app.custom.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ItemClickListener implements AdapterView.OnItemClickListener {

	private CustCompanyResultActivity activity;

	ItemClickListener(CustCompanyResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, ItemClickListener.class);
		if("true".equals(activity.choice)){
			Intent intent = new Intent();
			Bundle bn = new Bundle();
			// position indexes filteredList, which holds the rows in the order the adapter shows
			// them.
			bn.putString("custcompanyid", activity.filteredList.get(position).id);
			bn.putString("custcompanyname", activity.filteredList.get(position).name);
			intent.putExtras(bn);
			activity.setResult(Activity.RESULT_OK,intent);
			activity.finish();
		}
	}
}
