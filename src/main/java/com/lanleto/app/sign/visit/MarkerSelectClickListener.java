/*
 * On confirming a dialog for a tapped map marker, opens VisitSignAddAty with the marker's
 * coordinates and title and closes the map activity. The coordinates and marker are fixed at
 * construction.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class MarkerSelectClickListener implements CustomAlertDialogClickListener {
    private final LatLng latLng;
    private final Marker marker;
    private VisitSignMainAc activity;

    MarkerSelectClickListener(VisitSignMainAc ac, final LatLng lng, final Marker clickedMarker) {
        activity = ac;
        latLng = lng;
        marker = clickedMarker;
    }

    @Override
    public final boolean onclick(View v) {
        Intent it = new Intent(activity, VisitSignAddAty.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", latLng.longitude);
        bundle.putDouble("latitude", latLng.latitude);
        // The marker's title is passed as the position description; fromClick is passed as the
        // string "true", not a boolean.
        bundle.putString("posdesc", marker.getTitle());
        bundle.putString("fromClick", "true");
        it.putExtras(bundle);
        activity.startActivity(it);
        // Finishing removes the map screen from the back stack, so back from the add screen does
        // not return to it.
        activity.finish();
        return false;
    }
}
