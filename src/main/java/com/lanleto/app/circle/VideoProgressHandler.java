/*
 * Handles any message, ignoring its contents, to keep autoPlay in step with the player. A null
 * player clears autoPlay; a playing player sets it and, once its position is past 0, removes the
 * surface view's background.
 */
package com.lanleto.app.circle;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler extends Handler {

	private PalyVideoActivity activity;
	
	VideoProgressHandler(PalyVideoActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (activity.mediaPlayer == null) {
			activity.autoPlay = false;
		} else if (activity.mediaPlayer.isPlaying()) {
			activity.autoPlay = true;
			int position = activity.mediaPlayer.getCurrentPosition();
			if (position > 0) {
				activity.surfaceView.setBackground(null);
			}
		}
	}

}
