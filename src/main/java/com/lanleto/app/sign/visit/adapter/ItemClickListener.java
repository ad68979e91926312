/*
 * Handles a tap on one location row by building a confirmation dialog naming that location. Its
 * positive button gets a SelectConfirmListener for the same row, which returns the choice to the
 * caller. The adapter field is package-visible so that listener can reach the adapter's items and
 * context.
 */
package com.lanleto.app.sign.visit.adapter;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.custview.CustomAlertDialog;

@Instrumented
final class ItemClickListener implements View.OnClickListener {
    LocationListAdapter adapter;
    private final int position;

    ItemClickListener(LocationListAdapter locationListAdapter, int position2) {
        adapter = locationListAdapter;
        position = position2;
    }

    @Override
    public final void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, ItemClickListener.class);
        CustomAlertDialog dialog = new CustomAlertDialog(adapter.context);
        // The message reads "use <name> as the sign-in location", taking the name from the row's
        // map at this position.
        dialog.setMessage("以" + adapter.items
                .get(position).get("name") + "为签到位置");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new SelectConfirmListener(this, position));
    }

}
