/*
 * UI-thread step posted by LocationUpdateTask: it closes markingDialog if it is showing, adds a
 * draggable marker titled with clickedPos's description, and builds a confirm dialog whose
 * positive button goes to VisitSignAddAty through SignConfirmListener.
 */
package com.lanleto.app.custom.person;

import android.text.TextUtils;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.CustomAlertDialog;

final class ShowSignMarkerTask implements Runnable {
    private final BitmapDescriptor icon;
    private final LatLng position;
    /**
     * Package-visible so SignConfirmListener can reach the activity and clickedPos through this
     * task.
     */
    LocationUpdateTask task;

    ShowSignMarkerTask(LocationUpdateTask task, LatLng position, BitmapDescriptor icon) {
        this.task = task;
        this.position = position;
        this.icon = icon;
    }

    @Override
    public void run() {
        // markingDialog may be null or already closed, so both are checked before dismissing.
        if (this.task.activity.markingDialog != null && this.task.activity.markingDialog.isShowing()) {
            this.task.activity.markingDialog.dismiss();
        }
        // TextUtils.isEmpty covers both null and "", so either case gives an empty title.
        this.task.activity.aMap.addMarker(new MarkerOptions().position(this.position).title(TextUtils.isEmpty(this.task.activity.clickedPos.getPosdesc()) ? "" : this.task.activity.clickedPos.getPosdesc()).icon(this.icon).draggable(true));
        CustomAlertDialog dialog = new CustomAlertDialog(this.task.activity);
        // With a description, it goes on its own line above the fixed prompt; without one, only
        // the prompt is used.
        dialog.setMessage(LeaveHelper.isEmpty(this.task.activity.clickedPos.getPosdesc()) ? "以此作为签到位置" : String.valueOf(this.task.activity.clickedPos.getPosdesc()) + "\n" + "以此作为签到位置");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new SignConfirmListener(this));
    }
}
