/*
 * Ties video preparation to the surface lifecycle. When the surface is created, a
 * MediaPrepareThread starts. If both a saved position and a local path exist, it resumes from
 * savedPosition with the loading views hidden; otherwise it plays from the start. If the surface
 * is destroyed during playback, the position is saved and the player stopped, so the next surface
 * can resume from there.
 */
package com.lanleto.app.circle;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;

final class VideoSurfaceCallback implements Callback {
	
	private PalyVideoActivity ac;
	
	private VideoSurfaceCallback(PalyVideoActivity ac)
	{
		this.ac = ac;
	}

	// entry point used by the activity; the byte argument is ignored
	VideoSurfaceCallback(PalyVideoActivity ac, byte marker)
	{
		this(ac);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (ac.savedPosition > 0 && ac.localPath != null) {
			new MediaPrepareThread(ac, ac.savedPosition).start();
			ac.autoPlay = true;
			ac.progressBar.setVisibility(View.GONE);
			ac.progressLayout.setVisibility(View.GONE);
		} else {
			new MediaPrepareThread(ac, 0).start();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (ac.mediaPlayer != null && ac.mediaPlayer.isPlaying()) {
			ac.savedPosition = ac.mediaPlayer.getCurrentPosition();
			ac.mediaPlayer.stop();
			ac.autoPlay = false;
			ac.progressBar.setVisibility(View.VISIBLE);
			ac.progressLayout.setVisibility(View.VISIBLE);
		}
	}
}
