/*
 * Prepared callback with an empty body, so installing it makes the prepared event do nothing.
 */
package com.lanleto.app.circle;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

final class VideoPreparedListener implements OnPreparedListener {
	@Override
	public void onPrepared(MediaPlayer mp) {
	}
}
