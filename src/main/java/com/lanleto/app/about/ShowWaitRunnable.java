/*
 * Runnable posted by AboutLoadThread that shows the about screen's wait view through the thread's
 * activity.
 */
package com.lanleto.app.about;

final class ShowWaitRunnable implements Runnable 
{
	private AboutLoadThread loadThread;

	ShowWaitRunnable(AboutLoadThread loadthread) 
	{
		loadThread = loadthread;
	}

	@Override
	public final void run() {
		loadThread.activity.setWaitView();
	}
}
