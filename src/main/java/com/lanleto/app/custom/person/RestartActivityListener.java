/*
 * Dialog button handler that restarts the form: whichever button is pressed, it starts a new
 * CustomAddActivity with no extras and then finishes the current one.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartActivityListener implements DialogInterface.OnClickListener {
    private CustomAddActivity activity;

    RestartActivityListener(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, CustomAddActivity.class));
        this.activity.finish();
    }
}
