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
            // Code 0 triggers update and code 1 triggers reload; any other code is ignored.
            activity.update();
            break;
        default:
            break;
        case 1:
            activity.reload();
            break;
        }
    }
}
