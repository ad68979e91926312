/*
 * Handles a dialog button that sends the recorded video: it dismisses the dialog and then calls
 * the activity's sendVideo with null as its argument.
 */
package com.lanleto.app.circle;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class VideoSendClickListener implements OnClickListener {
	private CircleOfWorkCatchVedioActivity activity;

	VideoSendClickListener(CircleOfWorkCatchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.sendVideo(null);
	}
}
