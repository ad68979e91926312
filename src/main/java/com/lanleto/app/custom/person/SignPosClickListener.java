/*
 * Confirm handler that sends a map point to VisitSignAddAty: the coordinates come from the
 * position captured when the listener was made, posdesc comes from the marker's title, and
 * GetCustomLocActivity finishes after the launch.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lanleto.app.sign.visit.VisitSignAddAty;
import com.lanleto.custview.CustomAlertDialog;

final class SignPosClickListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private GetCustomLocActivity activity;
    private final LatLng clickedPosition;
    private final Marker marker;

    SignPosClickListener(GetCustomLocActivity activity, LatLng position, Marker marker) {
        this.activity = activity;
        this.clickedPosition = position;
        this.marker = marker;
    }

    @Override
    public boolean onclick(View v) {
        Intent intent = new Intent(this.activity, VisitSignAddAty.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", this.clickedPosition.longitude);
        bundle.putDouble("latitude", this.clickedPosition.latitude);
        // The title is read at click time, unlike the coordinates, which are fixed when this
        // listener is made.
        bundle.putString("posdesc", this.marker.getTitle());
        // fromClick is stored as the string "true", not a boolean, so the receiver has to read it
        // with getString; getBoolean would return its default.
        bundle.putString("fromClick", "true");
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.finish();
        return false;
    }
}
