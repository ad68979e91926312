/*
 * Performs the direct sign-out for the selected row off the UI thread, using a single location
 * fix. It checks the network first, then requires a non-empty place description and non-zero
 * coordinates. It then sends a SOAP request built from the current user and a property map holding
 * the address, the coordinates, the device id and the row's opersignid. On a success reply it
 * writes the returned date and time, along with the address and coordinates, back into the row's
 * map and sends message 0 to refresh the list; a failure reply sends message 1. The progress
 * dialog is cancelled after any of these outcomes.
 */
package com.lanleto.app.sign.visit.adapter;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.BaseActivity;

import java.util.HashMap;

final class SignOutLocationThread extends Thread {
	private VisitSignAdapter adapter;
    private final String description;
    private final AMapLocation location;

	SignOutLocationThread(VisitSignAdapter adapter, String description, AMapLocation location) {
		this.adapter = adapter;
        this.description = description;
        this.location = location;
    }

    @Override
    public final void run() {
        // The looper is quit before Looper.loop at the end, so the thread ends after the sign-out;
        // its toasts go through the activity's showToast, which shows them on the UI thread.
        Looper.prepare();
        // A zero in either coordinate is treated below as having no usable fix.
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        if (!LeaveHelper.isNetworkAvailable(adapter.activity)) {
            ((BaseActivity) adapter.activity).showToast(R.string.net_error);
        } else if (LeaveHelper.isEmpty(description) ||
        		longitude == 0 || latitude == 0) {
            ((BaseActivity) adapter.activity).showToast(R.string.location_err);
        } else {
            AppState user = AppState.getInstance();

            // 调用接口更新签退
            String op = adapter.activity.getString(R.string.op_opersign_mod_v2);
            HashMap<String, String> prop = new HashMap<String, String>();
            prop.clear();
            prop.put("signoutaddr", description);
            prop.put("signoutlongitude", String.valueOf(longitude));
            prop.put("signoutlatitude", String.valueOf(latitude));
            // 获取设备标识码
            String imei = LeaveHelper.getPhoneIdentity(adapter.activity);
            // For a w_ip containing "lh", an empty device id is replaced with AppState.imsi.
            if (adapter.activity.getString(R.string.w_ip).contains("lh")
                    && LeaveHelper.isEmpty(imei)) {
                imei = AppState.getInstance().imsi;
            }
            prop.put("signoutimei", imei);
            // The row is read through selectedPosition at request time, so it must still point at
            // the row the sign-out started for.
            prop.put("opersignid", adapter.datalist.get(adapter.selectedPosition).get("opersignid"));
            String xml = LeaveHelper.buildRequestXml(user, prop);
            // The endpoint, namespace and SOAP action are each the w_ip base joined with a
            // resource path; the call returns its reply as a String on this worker thread.
            String result = LeaveHelper.callSoapService(adapter.activity.getString(R.string.w_ip)
                            + adapter.activity.getString(R.string.w_url),
                    adapter.activity.getString(R.string.w_ip)
                            + adapter.activity.getString(R.string.w_namespace),
                    adapter.activity.getString(R.string.w_ip)
                            + adapter.activity
                            .getString(R.string.w_soap_action),
                    op,
                    xml);

            if (LeaveHelper.isEmpty(result)) {
                ((BaseActivity) adapter.activity).showToast(R.string.get_data_fail);
            } else {
                adapter.resultMap = LeaveHelper.parseSimpleXml(result);
                // Success is judged by the text form of errorcode ending in 0: "0" passes, while a
                // missing code becomes "null" and counts as a failure.
                if (!String.valueOf(adapter.resultMap.get("errorcode")).endsWith("0")) {
                    ((BaseActivity) adapter.activity).showToast("签退失败");
                    adapter.handler.sendEmptyMessage(1);
                } else {
                    ((BaseActivity) adapter.activity).showToast("签退成功");
                    // The row map is changed here on the worker thread; the list only redraws once
                    // message 0 reaches the handler.
                    adapter.datalist.get(adapter.selectedPosition).put("signoutdate", LeaveHelper.trimOrEmpty(adapter.resultMap.get("signoutdate")));
                    adapter.datalist.get(adapter.selectedPosition).put("signouttime", LeaveHelper.trimOrEmpty(adapter.resultMap.get("signouttime")));
                    adapter.datalist.get(adapter.selectedPosition).put("signoutaddr", description);
                    adapter.datalist.get(adapter.selectedPosition).put("signoutlongitude", String.valueOf(longitude));
                    adapter.datalist.get(adapter.selectedPosition).put("signoutlatitude", String.valueOf(latitude));
                    adapter.handler.sendEmptyMessage(0);
                }
            }
        }

		// Cancelled here rather than in the handler, so the dialog closes even on paths that send
		// no message.
		if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing())
				adapter.loadingDialog.cancel();
		Looper.myLooper().quit();
		Looper.loop();
    }
}
