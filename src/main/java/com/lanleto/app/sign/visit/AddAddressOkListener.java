/*
 * Confirms a typed address. An empty field only shows a toast and leaves the dialog open.
 * Otherwise the text is inserted at the front of the activity's location list, the list view gets
 * a rebuilt adapter, and the dialog is cancelled.
 */
package com.lanleto.app.sign.visit;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.sign.visit.adapter.LocationListAdapter;

import java.util.HashMap;

/**
 * 添加地址 确认 Listener
 */
@Instrumented
final class AddAddressOkListener implements OnClickListener
{
	private final EditText addressText;
	private final Dialog dialog;
	private VisitAddressInfoActivity activity; 
	AddAddressOkListener(VisitAddressInfoActivity activity, EditText addressText, Dialog dialog)
	{
		this.activity = activity;
		this.addressText = addressText;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		CrashTrail.getInstance().onClickEventEnter(v, AddAddressOkListener.class);
		if (addressText.getText().length() == 0)
		{
			Toast.makeText(activity, activity.getString(R.string.not_null_address), Toast.LENGTH_SHORT).show();
		}
		else
		{
			HashMap<String, String> map = new HashMap<String, String>();
			// Type "4" marks user-entered addresses, alongside types "1", "2" and "3", which
			// GeocodeRunnable sets.
			map.put("type", "4");
			map.put("name", addressText.getText().toString());
			activity.locationItems.add(0, map);
			// The adapter is replaced and set again on the list view, so the new first entry shows
			// at the top.
			activity.adapter = new LocationListAdapter(activity, activity.locationItems);
			activity.listView.setAdapter(activity.adapter);
			if (dialog != null && dialog.isShowing())
			{
				dialog.cancel();
			}
		}
	}
	
}
