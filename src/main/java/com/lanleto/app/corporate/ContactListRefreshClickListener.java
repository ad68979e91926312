package com.lanleto.app.corporate;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Refresh click listener.
 */
@Instrumented
final class ContactListRefreshClickListener implements View.OnClickListener
{
    private CorporateContactListActivity activity;

    ContactListRefreshClickListener(CorporateContactListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        CrashTrail.getInstance().onClickEventEnter(v, ContactListRefreshClickListener.class);
        // The refresh button is hidden before loading starts again; the load handler shows it when it
        // finishes.
        activity.ok.setVisibility(View.GONE);
        activity.loadContacts();
    }
}
