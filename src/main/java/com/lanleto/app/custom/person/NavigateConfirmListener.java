/*
 * Confirm handler for the prompt built by NavigationPromptListener: it asks MapShowAc to navigate
 * to the marker's position, read at click time rather than when the listener was made.
 */
package com.lanleto.app.custom.person;

import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.lanleto.custview.CustomAlertDialog;

final class NavigateConfirmListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private final Marker marker;
    private NavigationPromptListener parent;

    NavigateConfirmListener(NavigationPromptListener parent, Marker marker) {
        this.parent = parent;
        this.marker = marker;
    }

    @Override
    public boolean onclick(View v) {
        this.parent.activity.navigateToPoint(this.marker.getPosition());
        return false;
    }
}
