/*
 * Handles the stop button with the same steps as the exit button: it ends playback if the player
 * is playing, restores the orientation and finishes the activity.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class VideoStopClickListener implements OnClickListener {
	
	private PalyVideoActivity ac;
	
	VideoStopClickListener(PalyVideoActivity ac)
	{
		this.ac = ac;
	}
	
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VideoStopClickListener.class);
		// A paused player skips both stop and release here.
		if(ac.mediaPlayer!=null && ac.mediaPlayer.isPlaying())
		{
			ac.mediaPlayer.stop();
			ac.mediaPlayer.release();
		}
		PalyVideoActivity.restoreOrientation(ac);
		ac.finish();
	}
}
