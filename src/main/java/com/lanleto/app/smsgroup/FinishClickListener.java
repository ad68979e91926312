/*
 * Dialog button handler that closes the given SmsGroupSendActivity when the button it is attached
 * to is pressed.
 */
package com.lanleto.app.smsgroup;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    private SmsGroupSendActivity activity;

    FinishClickListener(SmsGroupSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
