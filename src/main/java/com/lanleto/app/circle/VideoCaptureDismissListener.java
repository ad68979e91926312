/*
 * Dialog button listener that closes the video capture activity, whichever button was pressed.
 */
package com.lanleto.app.circle;

import android.content.DialogInterface;

final class VideoCaptureDismissListener implements DialogInterface.OnClickListener {
	
	private CircleOfWorkCatchVedioActivity activity;
	
	VideoCaptureDismissListener(CircleOfWorkCatchVedioActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
