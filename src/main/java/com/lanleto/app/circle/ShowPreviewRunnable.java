/*
 * Shows the recorder's stop view. Because it touches a view, it has to run on the UI thread.
 */
package com.lanleto.app.circle;

import android.view.View;

final class ShowPreviewRunnable implements Runnable {
	private CircleOfWorkCatchVedioActivity activity;

	ShowPreviewRunnable(CircleOfWorkCatchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.recorderStopView.setVisibility(View.VISIBLE);
	}
}
