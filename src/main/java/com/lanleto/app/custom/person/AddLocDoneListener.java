/*
 * Dialog confirm handler that returns a picked map point to whatever started AddCustomLocAc: it
 * puts the point's latitude and longitude, as decimal strings, and the activity's formatAddress
 * into a result Intent, then finishes the activity.
 */
package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.custview.CustomAlertDialog;

final class AddLocDoneListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private AddCustomLocAc activity;
    private final LatLng lng;

    AddLocDoneListener(AddCustomLocAc activity, LatLng lng) {
        this.activity = activity;
        this.lng = lng;
    }

    @Override
    public boolean onclick(View v) {
        Intent intent = new Intent();
        intent.putExtra("lat", new StringBuilder().append(this.lng.latitude).toString());
        intent.putExtra("log", new StringBuilder().append(this.lng.longitude).toString());
        // formatAddress is read when the button is clicked, not when the listener is made, so the
        // result carries the address as it stands at that moment.
        intent.putExtra("des", this.activity.formatAddress);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        this.activity.finish();
        return false;
    }
}
