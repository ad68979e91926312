/*
 * Starts the avoid-message worker whenever the toggle flips, passing the new checked state; the
 * button that fired is not used.
 */
package com.lanleto.app.corporate;

import android.widget.CompoundButton;

/**
 * Checked listener.
 */
final class ContactDetailCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private CorporateContactDetailActivity activity;

    ContactDetailCheckedListener(CorporateContactDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // isChecked goes through unchanged, so each toggle change starts one worker with the
        // current state.
        CorporateContactDetailActivity.startAvoidMsgThread(activity, isChecked);
    }
}
