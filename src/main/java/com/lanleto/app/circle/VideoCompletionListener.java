/*
 * When playback ends, clears autoPlay, which gates rescheduling in VideoProgressUpdater and
 * restarting in PlayPauseClickListener, and puts the play image back on the button.
 */
package com.lanleto.app.circle;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.lanleto.R;

final class VideoCompletionListener implements OnCompletionListener {

	private PalyVideoActivity ac;
	
	VideoCompletionListener(PalyVideoActivity ac)
	{
		this.ac = ac;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		ac.autoPlay = false;
		ac.playButton.setBackgroundResource(R.drawable.movie_play_bt);
	}

}
