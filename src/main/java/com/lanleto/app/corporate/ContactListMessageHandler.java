package com.lanleto.app.corporate;

import android.os.Handler;
import android.os.Message;

/**
 * Async handler.
 */
final class ContactListMessageHandler extends Handler
{
    private CorporateContactListActivity activity;

    ContactListMessageHandler(CorporateContactListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            // Code 0 polls the all-staff cache and code 1 the operator cache; any other code is ignored.
            CorporateContactListActivity.loadAllOperCache(activity);
            break;
        default:
            break;
        case 1:
            CorporateContactListActivity.loadOperCache(activity);
            break;
        }
    }
}
