package com.lanleto.app.custom.company;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

/**
 * Fetches customer companies through the SOAP service with an empty parameter map.
 */
final class ResultLoadThread extends Thread {

	private CustCompanyResultActivity activity;

	ResultLoadThread(CustCompanyResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this thread a Looper; it is quit before Looper.loop() below, so the loop returns
		// and the thread ends after the fetch.
		Looper.prepare();
		// 获取客户公司数据
		String rest = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
				activity.getString(R.string.c_customCompanySimpleQry_json_method_name),
				LeaveHelper.buildRequestXml(activity.application, new HashMap<String, String>()));

		// An empty reply leaves datalist as it was, and the handler then shows no data.
		if (!LeaveHelper.isEmpty(rest)) {
			activity.ret = JSONObject.parseObject(rest);
			activity.datalist = activity.ret.getJSONArray("datalist");
		}
		// Message 0 is always sent, even on failure, so the loading dialog is always closed.
		activity.handler.sendEmptyMessage(0);

		Looper.myLooper().quit();
		Looper.loop();
	}
}
