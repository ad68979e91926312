/*
 * Opens the deletion detail screen for a tapped row and logs the row's map. Unless the owning
 * list's stored crossLevel is "0" and indirect parses as true, it starts CustomCheckOneActivity
 * for a result with type "2" and request code 2. It passes the customer and company names and ids
 * and the operator id.
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.check.custom.CustomCheckMainActivity;
import com.lanleto.app.check.custom.CustomCheckOneActivity;

import java.util.HashMap;

@Instrumented
final class CustomCheckDelItemClickListener implements AdapterView.OnItemClickListener {

	private Custom_CheckDel_ListView listView;

	CustomCheckDelItemClickListener(Custom_CheckDel_ListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, CustomCheckDelItemClickListener.class);
		// Unlike the add listener there is no check for missing or empty data, so the list must be
		// loaded before a tap.
		HashMap<String, String> data =listView.adapter.datalist.get(position);
		Log.e("OnItemClickListener",data.toString());
		boolean flag = true;
		
		// Skipped only when crosslevel is "0" and the indirect flag is set
		if (!"0".equals(listView.crossLevel)) {
		} else if ("0".equals(listView.crossLevel) && !Boolean.parseBoolean(listView.indirect)) {
		} else
			flag = false;
		// A null crossLevel never equals "0", so taps before the first load still open the detail.
		if (flag) {
			// 客户删除详情
			Intent intent = new Intent(listView.getContext(),
					CustomCheckOneActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("type", "2");
			// Every value here passes through trimOrEmpty, unlike the other two listeners.
			bundle.putString("customname", LeaveHelper.trimOrEmpty(data.get("customname")));
			bundle.putString("customid", LeaveHelper.trimOrEmpty(data.get("customid")));
			bundle.putString("custcompanyname",LeaveHelper.trimOrEmpty(data.get("custcompanyname")));
			bundle.putString("custcompanyid", LeaveHelper.trimOrEmpty(data.get("custcompanyid")));
			bundle.putString("operid", LeaveHelper.trimOrEmpty(data.get("operid")));
			intent.putExtras(bundle);
			CustomCheckMainActivity activity = (CustomCheckMainActivity)(listView.context);
			activity.startActivityForResult(intent, 2);
		}
	}

}
