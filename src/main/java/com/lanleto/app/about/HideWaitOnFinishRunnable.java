/*
 * Runnable posted by AboutWebViewClient that hides the about screen's wait view when it runs.
 */
package com.lanleto.app.about;

final class HideWaitOnFinishRunnable implements Runnable{
	private AboutWebViewClient client;

	HideWaitOnFinishRunnable(AboutWebViewClient myviewwebclient) 
	{
		client = myviewwebclient;
	}

	@Override
	public final void run() 
	{
		client.activity.setWaitViewGone();
	}

}
