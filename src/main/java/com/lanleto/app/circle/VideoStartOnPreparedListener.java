/*
 * Runs once preparation completes: it hides the loading indicator and controls, enables the play
 * button, starts playback, seeks to the start position if one was given, and launches
 * ac.screenHelper on a new thread.
 */
package com.lanleto.app.circle;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

final class VideoStartOnPreparedListener implements OnPreparedListener {
	
	private PalyVideoActivity ac;
	private int startPosition; 
	
	public VideoStartOnPreparedListener(PalyVideoActivity ac, int startPosition)
	{
		this.ac = ac;
		this.startPosition = startPosition;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		//加载完后可以设置播放按钮可用，显示百分比值，定时器刷新等
		ac.mediaPlayer.getVideoWidth();
		// The video width and height are read and discarded.
		ac.mediaPlayer.getVideoHeight();
		ac.progressBar.setVisibility(View.GONE);
		ac.progressLayout.setVisibility(View.GONE);
		ac.playButton.setVisibility(View.GONE);
		ac.controlLayout.setVisibility(View.GONE);
		ac.playButton.setEnabled(true);
		if(ac.mediaPlayer != null){
			ac.mediaPlayer.start();
			// A start position of 0 plays from the beginning without a seek.
			if(startPosition > 0)
			{
				ac.mediaPlayer.seekTo(startPosition);
			}
			new Thread(ac.screenHelper).start();
		}
	}
}
