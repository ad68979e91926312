/*
 * Runnable for GetCustomLocActivity that runs reverseGeocode on the given position, then posts a
 * ShowSignMarkerTask to the UI thread to draw a marker with the given icon.
 */
package com.lanleto.app.custom.person;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;

final class LocationUpdateTask implements Runnable {
    /**
     * Package-visible so ShowSignMarkerTask and SignConfirmListener can reach the activity through
     * this task.
     */
    final GetCustomLocActivity activity;
    private final BitmapDescriptor icon;
    private final LatLng position;

    LocationUpdateTask(GetCustomLocActivity activity, LatLng position, BitmapDescriptor icon) {
        this.activity = activity;
        this.position = position;
        this.icon = icon;
    }

    @Override
    public void run() {
        GetCustomLocActivity.reverseGeocode(this.activity, this.position);
        // Back on the UI thread once the position has been looked up
        this.activity.runOnUiThread(new ShowSignMarkerTask(this, this.position, this.icon));
    }
}
