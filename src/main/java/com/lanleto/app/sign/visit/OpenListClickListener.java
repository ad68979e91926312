/*
 * Handles a tap by opening a new VisitSignListAty with the extra type set to "1". The new list
 * screen is stacked on top of the current one, which stays open.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class OpenListClickListener implements View.OnClickListener {
    private VisitSignListAty activity;

    OpenListClickListener(VisitSignListAty aty) {
        activity = aty;
    }

    @Override
    public final void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, OpenListClickListener.class);
        Intent it = new Intent(activity, VisitSignListAty.class);
        it.putExtra("type", "1");
        activity.startActivity(it);
    }
}
