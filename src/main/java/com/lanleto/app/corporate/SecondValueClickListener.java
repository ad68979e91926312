package com.lanleto.app.corporate;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Second value click listener; opens the dialing screen for its value.
 */
@Instrumented
final class SecondValueClickListener implements View.OnClickListener
{
    private ContactActionHandler actionHolder;
    private final String value;

    SecondValueClickListener(ContactActionHandler holder, String value)
    {
        this.actionHolder = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View v)
    {
        // The click is recorded first so the trail has it even if opening the screen below throws.
        CrashTrail.getInstance().onClickEventEnter(v, SecondValueClickListener.class);
        // This passes the same value it was built with, exactly as the first listener does; the
        // two differ only in the class name they record.
        actionHolder.activity.openTelOne(value);
    }
}
