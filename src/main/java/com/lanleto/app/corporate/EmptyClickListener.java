/*
 * Records the click in the crash trail and does nothing else, so a view can take taps without any
 * action.
 */
package com.lanleto.app.corporate;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Click listener that only records the click.
 */
@Instrumented
final class EmptyClickListener implements View.OnClickListener
{
    EmptyClickListener()
    {
    }

    @Override
    public final void onClick(View v)
    {
        CrashTrail.getInstance().onClickEventEnter(v, EmptyClickListener.class);
    }
}
