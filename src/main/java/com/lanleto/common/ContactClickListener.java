/*
 * Row click handler that ContactAdapter creates for one ContentValues. It changes that shared
 * object and the owner's selectedContacts, then calls notifyDataSetChanged so getView redraws the
 * check image from the new "checked" value.
 */
package com.lanleto.common;

import android.content.ContentValues;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * In choose mode a click toggles the row's "checked" flag and its entry in selectedContacts.
 * Otherwise it asks the server to call the number.
 */
@Instrumented
final class ContactClickListener implements View.OnClickListener {

	private ContactAdapter adapter;
	private final ContentValues cv;

	ContactClickListener(ContactAdapter adapter, ContentValues cv) {
		this.adapter=adapter;
		this.cv = cv;
	}

	@Override
	public void onClick(final View v) {
		// The click is reported to the instrumentation crash trail before it is handled.
		CrashTrail.getInstance().onClickEventEnter(v, ContactClickListener.class);
		if (adapter.owner.fromChoose) {
			// Only the exact string "false" counts as unchecked; any other value, null included,
			// is treated as checked, so the click unchecks it.
			if ("false".equals(cv.getAsString("checked"))) {
				cv.put("checked", "true");
				// selectedContacts is keyed by number, so two contacts with the same number share
				// one entry and the later one replaces the earlier.
				adapter.owner.selectedContacts.put(
						cv.getAsString("number"), cv);
			} else {
				if (adapter.owner.selectedContacts != null
						&& adapter.owner.selectedContacts.containsKey(cv
								.getAsString("number"))) {
					adapter.owner.selectedContacts.remove(cv.getAsString("number"));
				}
				cv.put("checked", "false");
			}
			adapter.notifyDataSetChanged();
		} else {
			RecordCallContactAc.callPhone(adapter.owner, cv.getAsString("number"));
		}
	}
}
