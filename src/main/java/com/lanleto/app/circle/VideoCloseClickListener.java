/*
 * Click listener for the video player's close control. It records the click with the crash-trail
 * tracker and then finishes the playing activity.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented 
final class VideoCloseClickListener implements View.OnClickListener {
	
	private PalyVideoActivity activity;
	
	VideoCloseClickListener(PalyVideoActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// 启动Trail
		CrashTrail.getInstance().onClickEventEnter(v, VideoCloseClickListener.class);
		activity.finish();
	}
}
