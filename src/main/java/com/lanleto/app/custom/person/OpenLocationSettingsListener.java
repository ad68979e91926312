/*
 * Dialog confirm handler for GetCustomLocActivity that opens the system location source settings
 * screen through the android.settings.LOCATION_SOURCE_SETTINGS action; the activity itself is not
 * finished.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

final class OpenLocationSettingsListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private GetCustomLocActivity activity;

    OpenLocationSettingsListener(GetCustomLocActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onclick(View v) {
        Intent intent = new Intent();
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivity(intent);
        return false;
    }
}
