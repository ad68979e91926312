package com.lanleto.app.sign.visit.adapter;

import android.os.Looper;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

/**
 * Sends the sign-out to the server with the location fix and updates the selected row on success.
 */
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
        // Looper.prepare lets Toast be created on this background thread. Looper.loop at the end
        // keeps the thread alive to show them.
        Looper.prepare();
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        if (!LeaveHelper.isNetworkAvailable(adapter.activity)) {
            Toast.makeText(adapter.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (LeaveHelper.isEmpty(description) ||
        		longitude == 0 || latitude == 0) {
            Toast.makeText(adapter.activity, R.string.location_err, Toast.LENGTH_SHORT).show();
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
            // If the list changed since the click, selectedPosition may point at a different or
            // missing row.
            prop.put("opersignid", adapter.datalist.get(adapter.selectedPosition).get("opersignid"));
            String xml = LeaveHelper.buildRequestXml(user, prop);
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
                Toast.makeText(adapter.activity, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
            } else {
                adapter.resultMap = LeaveHelper.parseSimpleXml(result);
                // Only an error code ending in "0" counts as success.
                if (!String.valueOf(adapter.resultMap.get("errorcode")).endsWith("0")) {
                    Toast.makeText(adapter.activity, "签退失败", Toast.LENGTH_SHORT).show();
                    adapter.handler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(adapter.activity, "签退成功", Toast.LENGTH_SHORT).show();
                    // The row is changed from this background thread, and then the handler
                    // refreshes the list on its own thread.
                    adapter.datalist.get(adapter.selectedPosition).put("signoutdate", LeaveHelper.trimOrEmpty(adapter.resultMap.get("signoutdate")));
                    adapter.datalist.get(adapter.selectedPosition).put("signouttime", LeaveHelper.trimOrEmpty(adapter.resultMap.get("signouttime")));
                    adapter.datalist.get(adapter.selectedPosition).put("signoutaddr", description);
                    adapter.datalist.get(adapter.selectedPosition).put("signoutlongitude", String.valueOf(longitude));
                    adapter.datalist.get(adapter.selectedPosition).put("signoutlatitude", String.valueOf(latitude));
                    adapter.handler.sendEmptyMessage(0);
                }
            }
        }

		// The loading dialog is closed on every path, including network and location errors.
		if (adapter.loadingDialog != null && adapter.loadingDialog.isShowing())
				adapter.loadingDialog.cancel();
		Looper.loop();
    }
}
