package com.lanleto.app.corporate;

/**
 * Runs on the UI thread once the contact data has been loaded.
 */
final class ContactListLoadCallback implements Runnable
{
    private ContactListLoadTask task;

    ContactListLoadCallback(ContactListLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
       // This runs on the UI thread, posted via runOnUiThread by the load task.
       task.activity.loadContacts();
    }
}
