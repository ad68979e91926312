/*
 * Dialog confirm handler that returns a chosen point as AddCustomLocAc's result: latitude and
 * longitude go in as decimal strings under "lat" and "log", and the description under "des",
 * before the activity finishes.
 */
package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.custview.CustomAlertDialog;

final class AddLocResultListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private AddCustomLocAc activity;
    private final String desc;
    private final LatLng lng;

    AddLocResultListener(AddCustomLocAc activity, LatLng lng, String desc) {
        this.activity = activity;
        this.lng = lng;
        this.desc = desc;
    }

    @Override
    public boolean onclick(View v) {
        Intent intent = new Intent();
        intent.putExtra("lat", new StringBuilder().append(this.lng.latitude).toString());
        intent.putExtra("log", new StringBuilder().append(this.lng.longitude).toString());
        // desc is the value captured when this listener was built, not the activity's current
        // address.
        intent.putExtra("des", this.desc);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        return false;
    }
}
