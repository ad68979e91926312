/*
 * Dialog button handler with an empty body, so a press triggers no extra action.
 */
package com.lanleto.app.smsgroup;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
