/*
 * Confirm handler that starts VisitSignAddAty with the activity's clickedPos: longitude, latitude
 * and posdesc go into a Bundle with fromClick set to the string "true", and GetCustomLocActivity
 * finishes after the launch.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanleto.app.sign.visit.VisitSignAddAty;
import com.lanleto.custview.CustomAlertDialog;

final class SignConfirmListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    private ShowSignMarkerTask parent;

    SignConfirmListener(ShowSignMarkerTask parent) {
        this.parent = parent;
    }

    @Override
    public boolean onclick(View v) {
        Intent intent = new Intent(this.parent.task.activity, VisitSignAddAty.class);
        Bundle bundle = new Bundle();
        // clickedPos is read at click time, so the values it holds when the button is pressed are
        // sent, not those it held when the marker was drawn.
        bundle.putDouble("longitude", this.parent.task.activity.clickedPos.getLongitdue());
        bundle.putDouble("latitude", this.parent.task.activity.clickedPos.getLatitude());
        bundle.putString("posdesc", this.parent.task.activity.clickedPos.getPosdesc());
        bundle.putString("fromClick", "true");
        intent.putExtras(bundle);
        this.parent.task.activity.startActivity(intent);
        this.parent.task.activity.finish();
        return false;
    }
}
