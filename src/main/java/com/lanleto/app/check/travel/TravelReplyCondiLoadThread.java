package com.lanleto.app.check.travel;

import android.os.Looper;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class TravelReplyCondiLoadThread extends Thread {
	private TravelReplyCondiActivity activity;

	TravelReplyCondiLoadThread(TravelReplyCondiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A Looper is prepared here and quit at the end, so the thread ends after the load.
		Looper.prepare();
		activity.setWaitView();
		if (!LeaveHelper.isNetworkAvailable(activity))
			activity.showToast(R.string.net_error);
		else {
			String submitData = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url,
					activity.namespace,
					activity.soap_action,
					activity.getString(R.string.u_tlcustrelinfocondiqry_method_name),
					submitData);
			// An empty response leaves ret unchanged, but message 0 is still sent and the spinners
			// are built from the empty response.
			if (LeaveHelper.isEmpty(activity.responseXml))
				activity.showToast(R.string.get_data_fail);
			else
				activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		}
		activity.handler.sendEmptyMessage(0);
		// The looper is told to quit, so loop() returns and this thread ends after the load.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
