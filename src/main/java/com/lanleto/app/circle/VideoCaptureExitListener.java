/*
 * Dialog button listener that finishes the video capture activity, whichever button was pressed.
 */
package com.lanleto.app.circle;

import android.content.DialogInterface;

final class VideoCaptureExitListener implements DialogInterface.OnClickListener {
	
	private CircleOfWorkCatchVedioActivity activity;
	
	VideoCaptureExitListener(CircleOfWorkCatchVedioActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
