package com.lanleto.app.about;

import android.os.Looper;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class AboutLoadThread extends Thread{

	AboutUsActivity activity;

	AboutLoadThread(AboutUsActivity aboutus) 
	{
		activity = aboutus;
	}
	@Override
	public final void run() {
		// Gives this thread its own Looper. It is quit before Looper.loop() at the end, so the
		// thread exits.
		Looper.prepare();
		activity.handler.post(new ShowWaitRunnable(this));

		if (!LeaveHelper.isNetworkAvailable(activity)) {
			// Called from the worker thread, not the UI thread.
			activity.showToast(R.string.net_error);
			activity.handler.post(new HideWaitRunnable(activity));
		} else 
		{
			activity.handler.post(new LoadUrlRunnable(activity));
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

}
