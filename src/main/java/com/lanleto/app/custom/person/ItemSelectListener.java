/*
 * Dialog list listener that sends an SMS to the number at the tapped position in the activity's
 * phoneNumbers and then closes the dialog, so the dialog items must follow that list's order.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {
    private CustomDetailActivity activity;

    ItemSelectListener(CustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        this.activity.sendSms(this.activity.phoneNumbers.get(item));
        dialog.dismiss();
    }
}
