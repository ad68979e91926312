/*
 * Dialog confirm handler for MapShowAc: it returns the chosen point as the activity result, with
 * latitude and longitude as decimal strings under "lat" and "log" and the fixed description under
 * "des", then finishes.
 */
package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.custview.CustomAlertDialog;

final class MapResultListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private MapShowAc activity;
    private final String desc;
    private final LatLng lng;

    MapResultListener(MapShowAc activity, LatLng lng, String desc) {
        this.activity = activity;
        this.lng = lng;
        this.desc = desc;
    }

    @Override
    public boolean onclick(View v) {
        Intent intent = new Intent();
        // The text is Java's default rendering of the double: for example 31.23 gives "31.23",
        // while 0.0001 gives "1.0E-4".
        intent.putExtra("lat", new StringBuilder().append(this.lng.latitude).toString());
        intent.putExtra("log", new StringBuilder().append(this.lng.longitude).toString());
        intent.putExtra("des", this.desc);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        return false;
    }
}
