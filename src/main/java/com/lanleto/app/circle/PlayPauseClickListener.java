/*
 * Toggles video playback from the play button, swapping its background between the play and stop
 * images. Pausing records the current position in savedPosition. Resuming with autoPlay false
 * first sets it and starts ac.screenHelper on a new thread; VideoCompletionListener clears
 * autoPlay when playback ends.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class PlayPauseClickListener implements OnClickListener {

	private PalyVideoActivity ac;
	
	PlayPauseClickListener(PalyVideoActivity ac)
	{
		this.ac = ac;
	}
	
	@Override
	public void onClick(View v) {
      CrashTrail.getInstance().onClickEventEnter(v, PlayPauseClickListener.class);
      if(ac.mediaPlayer.isPlaying())
      {
    	  ac.playButton.setBackgroundResource(R.drawable.movie_play_bt);
    	  ac.mediaPlayer.pause();
    	  ac.savedPosition = ac.mediaPlayer.getCurrentPosition();
      }
      else
      {
    	  if(!ac.autoPlay)
    	  {
    		  ac.autoPlay  = true;
    		  new Thread(ac.screenHelper).start();
    	  }
    	  ac.mediaPlayer.start();
    	  ac.playButton.setBackgroundResource(R.drawable.movie_stop_bt);
      }
	}

}
