/*
 * Prepares the activity's MediaPlayer off the UI thread: it resets the player, points it at the
 * local file, attaches it to the surface's holder and starts asynchronous preparation. Playback
 * itself begins in VideoStartOnPreparedListener, which is handed the seek position.
 */
package com.lanleto.app.circle;

import android.media.AudioManager;
import android.os.Message;
import android.util.Log;

final class MediaPrepareThread extends Thread 
{
	private PalyVideoActivity ac;
	private int seekPosition = 0;

	public MediaPrepareThread(PalyVideoActivity ac, int seekPosition) {
		super();
		this.ac = ac;
		this.seekPosition = seekPosition;
	}

	public void run() {
		Message msg = Message.obtain();
		try {
			ac.mediaPlayer.reset();
			ac.mediaPlayer.setDataSource(ac.localPath);
			ac.mediaPlayer.setDisplay(ac.surfaceView.getHolder());
			ac.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			ac.mediaPlayer.setOnPreparedListener(new VideoStartOnPreparedListener(ac, seekPosition));
			ac.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			msg.what = 2;
			Log.e("ROWAN", "exception---" + e.toString());
		}
		super.run();
	}
	
};
