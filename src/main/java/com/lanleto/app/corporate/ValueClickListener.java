package com.lanleto.app.corporate;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * First value click listener; opens the dialing screen for its value.
 */
@Instrumented
final class ValueClickListener implements View.OnClickListener
{
    private ContactActionHandler actionHolder;
    private final String value;

    ValueClickListener(ContactActionHandler holder, String value)
    {
        this.actionHolder = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View v)
    {
        // The click is recorded with the crash trail before the dialing screen is opened, so
        // it is logged even if that call throws.
        CrashTrail.getInstance().onClickEventEnter(v, ValueClickListener.class);
        // The value is fixed at construction, so every click reports the same string.
        actionHolder.activity.openTelOne(value);
    }
}
