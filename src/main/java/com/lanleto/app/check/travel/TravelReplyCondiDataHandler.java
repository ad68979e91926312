/*
 * Main-thread handler for the condition screen. Message 0, posted by the load thread when it
 * finishes, fills the operator, review-result and transport spinners and then hides the wait view.
 * Message 1 shows the wait view, and other codes are ignored.
 */
package com.lanleto.app.check.travel;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.DFPreferenceUtils;

final class TravelReplyCondiDataHandler extends Handler {
	private TravelReplyCondiActivity activity;

	TravelReplyCondiDataHandler(TravelReplyCondiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message m) {
		super.handleMessage(m);
		switch (m.what) {
			case 0:
				// Operator options are parsed from the response that the load thread stored in
				// activity.responseXml, using the key "oper".
				ArrayAdapter spinneritems = new ArrayAdapter(
						activity, android.R.layout.simple_spinner_item,
						LeaveHelper.parseOptionList(activity.responseXml, "oper"));
				spinneritems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.sendOperSpinner.setAdapter(spinneritems);
	
				// Review-result options are built from two parallel string-array resources plus a
				// fixed label, so they do not depend on the network response.
				spinneritems = new ArrayAdapter(
						activity, android.R.layout.simple_spinner_item,
						LeaveHelper.buildOptions(
								activity.getResources().getStringArray(R.array.travelapplyappcondi_checklog),
								activity.getResources().getStringArray(R.array.travelapplyappcondi_checklogname),
								"审核结果"));
				spinneritems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.checkLogSpinner.setAdapter(spinneritems);
	
				String transportConfig = DFPreferenceUtils.getDictData(activity);
				// Without a stored transport config the transport spinner stays empty; the wait view
				// is hidden either way.
				if (LeaveHelper.isNotEmpty(transportConfig)) {
					spinneritems = new ArrayAdapter(
							activity, android.R.layout.simple_spinner_item,
							LeaveHelper.parseOptionList(transportConfig, "transport"));
					activity.transportSpinner.setAdapter(spinneritems);
					spinneritems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
				activity.setWaitViewGone();
				break;
			case 1:
				activity.setWaitView();
				break;
			default:
				break;
		}
	}
}
