/*
 * Posts an empty message to the activity's handler, then schedules ac.screenHelper again one
 * second later while autoPlay is true.
 */
package com.lanleto.app.circle;

import android.os.Message;

final class VideoProgressUpdater implements Runnable {

	private PalyVideoActivity ac;
	
	VideoProgressUpdater(PalyVideoActivity ac)
	{
		this.ac = ac;
	}
	
	@Override
	public void run() {
		ac.handler.sendMessage(Message.obtain());
		if(ac.autoPlay)
		{
			ac.handler.postDelayed(ac.screenHelper, 1000);
		}
	}

}
