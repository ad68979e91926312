/*
 * Handles the result of the condition-data load. Message 0 reports a failed fetch, shows the
 * server's errordesc, or fills the operator spinner with the "oper" options parsed from
 * responseXml; every branch hides the wait view. Message 1 shows the wait view.
 */
package com.lanleto.app.sign.checkwork;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class CondiSpinnerHandler extends Handler {

	private final CheckWorkCondiActivity activity;
	
	CondiSpinnerHandler(CheckWorkCondiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				if (LeaveHelper.isEmpty(activity.responseXml)) {
					Toast.makeText(activity, R.string.get_data_fail,Toast.LENGTH_SHORT).show();
					activity.setWaitViewGone();
				}else {
					if ("0".equals(activity.ret.get("errorcode"))) {
						// The raw List cast lets the list from parseOptionList pass as the
						// adapter's items; each item is displayed through its toString.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, (java.util.List) LeaveHelper.parseOptionList(activity.responseXml, "oper"));
						activity.downOperSpinner.setAdapter(adapter);
						// Spinner selections are delivered to the activity itself.
						activity.downOperSpinner.setOnItemSelectedListener(activity);
						// Setting the drop-down layout after setAdapter still takes effect,
						// because the adapter builds drop-down views on demand.
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						activity.setWaitViewGone();
					}else {
						Toast.makeText(activity, activity.ret.get("errordesc"),Toast.LENGTH_SHORT).show();
						activity.setWaitViewGone();
					}
				}
			break;
			case 1:
				activity.setWaitView();
				break;
		}
	}

}
