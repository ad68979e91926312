/*
 * Reruns both searches on every edit of the search box: filterData on the contact list and
 * filterData2 on the department list. Both get the whole current text, not just the changed part.
 */
package com.lanleto.app.corporate;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for search box.
 */
final class ContactSearchTextWatcher implements TextWatcher
{
    private ContactListHandler handler;

    ContactSearchTextWatcher(ContactListHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Both filters get the same string, so the two lists always show results for the same
        // query.
        CorporateContactListActivity.filterData(handler.activity, s.toString());
        CorporateContactListActivity.filterData2(handler.activity, s.toString());
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }
}
