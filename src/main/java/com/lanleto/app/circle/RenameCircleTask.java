/*
 * Runs on a background thread: it reads the new name from the input field and calls the blocking
 * renameCircle on the listener's activity. It then posts the reply, the field and the dialog to
 * RenameCircleResultHandler on the UI thread.
 */
package com.lanleto.app.circle;

import android.app.Dialog;
import android.widget.EditText;

final class RenameCircleTask implements Runnable {
	final RenameCircleClickListener listener;
	
	private final EditText nameInput;
	
	private final Dialog dialog;
	
	RenameCircleTask(RenameCircleClickListener listener,EditText nameInput,Dialog dialog){
		this.listener = listener;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	public final void run() {
		MyCircleDetailedActivity activity = listener.activity;
		String result = MyCircleDetailedActivity.renameCircle(activity, nameInput
						.getText().toString());
		listener.activity.runOnUiThread(new RenameCircleResultHandler(this, result,
				nameInput, dialog));
	}
}
