/*
 * Runs the sign-in query for VisitMapActivity off the main thread. It tells the handler to show
 * the loading dialog. If the network is available, it fills in the date range, calls the SOAP
 * service, and stores the raw response, the parsed result and the data list on the activity. It
 * then tells the handler to draw. Results pass through shared activity fields, which the handler
 * reads when message 0 arrives.
 */
package com.lanleto.app.sign.visitmap;

import android.os.Looper;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 后台查询签到数据
 */
final class MapLoadThread extends Thread {
	
	private VisitMapActivity activity;
	
	MapLoadThread(VisitMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Looper.prepare();
		activity.handler.sendEmptyMessage(2);
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		}else{
			// An empty start date defaults to today, and the end date always equals the start, so
			// exactly one day is queried; an empty fromdate gives fromdate = todate = the current
			// date.
			if(LeaveHelper.isEmpty(activity.paraMap.get("fromdate"))){
				activity.paraMap.put("fromdate", DateFormatUtil.currentDate());
			}
			activity.paraMap.put("todate", activity.paraMap.get("fromdate"));
			String requestXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,activity.getString(R.string.op_opersign_qry), requestXml);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			Map<String, Object> map = LeaveHelper.parseXmlToMap(activity.responseXml);
			activity.datalist = (ArrayList<HashMap<String, String>>) map.get("datalist");
		}
		// Sent on both branches, so the loading dialog is closed even when there is no network.
		activity.handler.sendEmptyMessage(0);
		// The toast is posted to the UI thread, so the looper is quit and loop() returns.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
