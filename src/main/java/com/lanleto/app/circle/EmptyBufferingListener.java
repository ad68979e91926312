/*
 * Buffering listener that ignores every media-player buffering progress update.
 */
package com.lanleto.app.circle;

import android.media.MediaPlayer;

final class EmptyBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {

	}
}
