/*
 * Opens the dialing screen for a number fixed when the listener is created, through the activity
 * that the handler holds.
 */
package com.lanleto.app.corporate;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Third value click listener; opens the dialing screen for its value.
 */
@Instrumented
final class ThirdValueClickListener implements View.OnClickListener
{
    private ContactActionHandler actionHolder;
    private final String value;

    ThirdValueClickListener(ContactActionHandler holder, String value)
    {
        this.actionHolder = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View v)
    {
        CrashTrail.getInstance().onClickEventEnter(v, ThirdValueClickListener.class);
        // value cannot change after construction, so every click dials the same number.
        actionHolder.activity.openTelOne(value);
    }
}
