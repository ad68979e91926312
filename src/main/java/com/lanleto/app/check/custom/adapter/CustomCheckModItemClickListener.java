/*
 * Opens the change detail for a tapped row, taking the row's map from the owning list's adapter.
 * Unless that list's stored crossLevel is "0" and indirect parses as true, it starts
 * CustomCheckOneActivity for a result with type "1" and request code 1.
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
final class CustomCheckModItemClickListener implements AdapterView.OnItemClickListener {

	private Custom_CheckMod_ListView listView;

	CustomCheckModItemClickListener(Custom_CheckMod_ListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, CustomCheckModItemClickListener.class);
		// There is no null or empty check here, so the adapter's data list must be loaded before
		// taps arrive.
		HashMap<String, String> data =listView.adapter.datalist.get(position);
		boolean flag = true;
	
		
		// Skipped only when crosslevel is "0" and the indirect flag is set
		if (!"0".equals(listView.crossLevel)) {
		} else if ("0".equals(listView.crossLevel) && !Boolean.parseBoolean(listView.indirect)) {
		} else
			flag = false;
		// crossLevel "2" opens the detail, crossLevel "0" with indirect "true" does not, and a
		// null indirect counts as false.
		if (flag) {
			// 客户变更详情
			Intent intent = new Intent(listView.getContext(),
					CustomCheckOneActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("type", "1");
			bundle.putString("modpachno", data.get("modpachno"));
			bundle.putString("customname", data.get("customname"));
			bundle.putString("relativename", data.get("relativename"));
			bundle.putString("customid", data.get("customid"));
			bundle.putString("custcompanyid", data.get("custcompanyid"));
			bundle.putString("operid", LeaveHelper.trimOrEmpty(data.get("operid")));
			intent.putExtras(bundle);
			CustomCheckMainActivity activity = (CustomCheckMainActivity)(listView.context);
			// Request code 1 lets the activity tell this result from the add (0) and delete (2)
			// ones.
			activity.startActivityForResult(intent, 1);
		}
	}

	
	
}
