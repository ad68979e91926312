/*
 * Handles the exit button: it stops and releases the player only when the player exists and is
 * playing, then restores the screen orientation and finishes the activity.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class VideoExitClickListener implements OnClickListener {
	
	private PalyVideoActivity ac;
	
	VideoExitClickListener(PalyVideoActivity ac)
	{
		this.ac = ac;
	}
	
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VideoExitClickListener.class);
		// Like the stop button, this branch checks mediaPlayer for null.
		if(ac.mediaPlayer != null && ac.mediaPlayer.isPlaying())
		{
			// A paused player skips both stop and release here.
			ac.mediaPlayer.stop();
			ac.mediaPlayer.release();
		}
		PalyVideoActivity.restoreOrientation(ac);
		ac.finish();
	}
}
