/*
 * Scrolls the sorted contact list to the group for the letter being touched on the side bar.
 */
package com.lanleto.app.corporate;

import com.lanleto.custview.SideBar;

/**
 * Letter listener.
 */
final class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener
{
    private CorporateContactListActivity activity;

    SideBarLetterListener(CorporateContactListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTouchingLetterChanged(String s)
    {
        // The adapter is null until data loads, so touches before that do nothing.
        if (activity.adapter != null)
        {
            int position = activity.adapter.getPositionForSection(s.charAt(0));
            // -1 means no entry begins with that letter, so the list stays where it is.
            if (position != -1)
            {
                activity.sortListView.setSelection(position);
            }
        }
    }
}
