/*
 * On long press, offers edit and delete for a row whose canmod is "0", handing the row's id and
 * position to TravelListOperationDialogListener; other rows get no dialog.
 */
package com.lanleto.app.apply.travel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 长按事件
 */
final class TravelListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Package-visible so TravelListOperationDialogListener can reach the activity.
     */
    TravelListActivity activity;

    TravelListItemLongClickListener(TravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String travelApplyId = activity.datalist.get(position).get("travelapplyid");
        if ("0".equals(activity.datalist.get(position).get("canmod"))) {
            AlertDialog alert = new AlertDialog.Builder(activity)
                    .setTitle("操作")
                    .setItems(
                            new String[]{"修改", "删除"},
                            new TravelListOperationDialogListener(this, travelApplyId, position)
                    ).show();
            // The menu also closes when the user touches outside it.
            alert.setCanceledOnTouchOutside(true);
        }
        // Returns true in every case, so the long press counts as handled even when no dialog is
        // shown.
        return true;
    }
}
