/*
 * Main-thread handler for the department query. Message 1 shows a loading dialog. Message 0 closes
 * it and, when the response XML is non-empty and errorcode is "0", fills the operator spinner from
 * the parsed "oper" options. Otherwise it shows a failure toast or the server's errordesc.
 */
package com.lanleto.app.scene;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

final class NotAtSceneQryHandler extends Handler {
	private NotAtSceneQryActivity activity;
	NotAtSceneQryHandler(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (activity.loadingDialog!=null&&activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			// An empty response returns here, before ret is read.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}

				// ret must already hold the parsed response fields by the time message 0 arrives.
				if ("0".equals(activity.ret.get("errorcode"))) {
					ArrayAdapter adapter = new ArrayAdapter(activity,
							android.R.layout.simple_spinner_item,
							LeaveHelper.parseOptionList(activity.responseXml, "oper"));
					activity.downOperSpinner.setAdapter(adapter);
					// The activity itself receives the spinner's selection events.
					activity.downOperSpinner.setOnItemSelectedListener(activity);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				} else {
					activity.showToast(activity.ret.get("errordesc"));
				}
			break;
		case 1:
			// Each message 1 stores a new dialog in the field, and case 0 cancels whichever one is
			// stored then.
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;
		}
	}

}
