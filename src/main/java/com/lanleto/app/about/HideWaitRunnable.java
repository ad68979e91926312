/*
 * Runnable that hides the about screen's wait view; it is posted when no network is available.
 */
package com.lanleto.app.about;

final class HideWaitRunnable implements Runnable 
{
	private AboutUsActivity activity;

	HideWaitRunnable(AboutUsActivity about) 
	{
		activity = about;
	}

	@Override
	public final void run() {
		activity.setWaitViewGone();
	}

}
