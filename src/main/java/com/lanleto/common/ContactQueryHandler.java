/*
 * Fills the activity's shared contacts list from the cursor returned when an asynchronous query
 * finishes. Each row becomes a ContentValues holding name, number, sort key and a "false" checked
 * flag. The filled list is then handed to RecordCallContactAc.setContactAdapter.
 */
package com.lanleto.common;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.lanleto.utils.DFPreferenceUtils;

final class ContactQueryHandler extends AsyncQueryHandler {
    private RecordCallContactAc contactActivity;

    public ContactQueryHandler(RecordCallContactAc contactActivity,
                               ContentResolver cr) {
        super(cr);
        this.contactActivity = contactActivity;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A null cursor returns early, so the previous contacts list is kept as it was.
        if (cursor == null) {
            return;
        }
        contactActivity.contacts.clear();
        if (contactActivity.fromChoose) {
            contactActivity.searchText = DFPreferenceUtils.readSearchText(contactActivity);
        }
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            }
            ContentValues contact = new ContentValues();
            // Columns are read by position, so the query's projection must put name, number and
            // sort key at indexes 1, 2 and 3; index 0 is not read.
            contact.put("name", cursor.getString(1));
            contact.put("number", cursor.getString(2));
            contact.put("sort_key", cursor.getString(3));
            contact.put("checked", "false");
            contactActivity.contacts.add(contact);
        }
        cursor.close();
        // With zero rows the list is left empty and setContactAdapter is not called.
        if (contactActivity.contacts.size() > 0) {
            RecordCallContactAc.setContactAdapter(contactActivity, contactActivity.contacts);
        }
    }
}
