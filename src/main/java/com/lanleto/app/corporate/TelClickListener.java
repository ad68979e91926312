/*
 * A click listener that ContactActionHandler attaches to the office telephone view; like the
 * mobile listener, it logs the click with CrashTrail and passes its number to openTelOne on the
 * detail screen.
 */
package com.lanleto.app.corporate;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class TelClickListener implements View.OnClickListener {
    private ContactActionHandler handler;
    private final String number;

    TelClickListener(ContactActionHandler handler, String number) {
        this.handler = handler;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, com.lanleto.app.corporate.TelClickListener.class);
        handler.activity.openTelOne(number);
    }
}
