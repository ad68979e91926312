/*
 * Handles the 否 button by showing a saving progress dialog and requesting location updates, with
 * the adapter as the listener. The resulting fix reaches the adapter's onLocationChanged, which
 * starts the sign-out thread, and that thread cancels the progress dialog.
 */
package com.lanleto.app.sign.visit.adapter;

import android.view.View;

import com.amap.api.location.LocationManagerProxy;
import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

/**
 * 不添加照片，直接定位签退
 *
 */
final class SignOutConfirmListener implements CustomAlertDialogClickListener {
	private VisitSignAdapter adapter;

	SignOutConfirmListener(VisitSignAdapter adapter) {
		this.adapter = adapter;
    }

    @Override
    public final boolean onclick(View v) {
        adapter.loadingDialog = new LoadingDialog(adapter.activity, adapter.activity.getString(R.string.opersign_outsaving_tips));
		adapter.loadingDialog.show();
        // Created on demand when the adapter currently holds no proxy.
        if (null == adapter.locationProxy)
        	adapter.locationProxy = LocationManagerProxy.getInstance(adapter.activity);
        adapter.locationProxy.requestLocationData("lbs", 5000, 50, adapter);
        return false;
    }
}
