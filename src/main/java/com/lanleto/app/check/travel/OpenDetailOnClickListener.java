/*
 * Dialog button listener that opens the travel application detail screen for the activity's
 * applyId, passed under the travelapplyid key, and then finishes the reply detail screen.
 */
package com.lanleto.app.check.travel;

import android.content.Intent;
import android.view.View;

import com.lanleto.app.apply.travel.TravelDetailActivity;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class OpenDetailOnClickListener implements CustomAlertDialogClickListener {

    private ReplyDetailHandler handler;

    OpenDetailOnClickListener(ReplyDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onclick(View v) {
        Intent intent = new Intent();
        intent.setClass(handler.activity, TravelDetailActivity.class);
        intent.putExtra("travelapplyid",// 申请ID
                handler.activity.applyId);

        handler.activity.startActivity(intent);
        // Finishing after startActivity takes the reply detail screen off the back stack, so Back
        // from the detail screen skips it.
        handler.activity.finish();
        return false;
    }

}
