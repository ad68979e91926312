/*
 * Connects the side letter bar to the contact list. A touched letter is looked up in the
 * activity's letterIndex, the list scrolls to that group's first row, and the overlay shows the
 * letter until release hides it.
 */
package com.lanleto.common;

import android.view.View;

final class LetterListener implements MyLetterListView.OnTouchingLetterChangedListener {

	private RecordCallContactAc ac;
	
	LetterListener(RecordCallContactAc ac) {
		this.ac=ac;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Letters with no contacts have no entry, so touching them leaves both the list and the
		// overlay unchanged.
		if (ac.letterIndex.get(s) != null) {
			int position = ac.letterIndex.get(s);
			ac.listView.setSelection(position);
			ac.overlayView.setText(ac.sections[position]);
			ac.overlayView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onTouchingLetterReleased() {
		ac.overlayView.setVisibility(View.GONE);
	}
}
