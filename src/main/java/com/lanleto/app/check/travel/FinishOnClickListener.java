/*
 * Dialog button listener that closes the reply detail screen by finishing the activity held by the
 * shared handler, then returns false from onclick.
 */
package com.lanleto.app.check.travel;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class FinishOnClickListener implements CustomAlertDialogClickListener {

    private ReplyDetailHandler handler;

    FinishOnClickListener(ReplyDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onclick(View v) {
        handler.activity.finish();
        return false;
    }

}
