/*
 * Runnable that stops locating and shows a timeout toast, but only if lastLocation is still null
 * when it runs.
 */
package com.lanleto.app.sign.checkwork;

import android.widget.Toast;

import com.lanleto.R;

final class LocationTimeoutTask implements Runnable {

	private  CheckWorkAc activity;
	
	LocationTimeoutTask(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.lastLocation == null ) {
			CheckWorkAc.stopLocation(activity);
			Toast.makeText(activity, R.string.location_timeout, Toast.LENGTH_SHORT).show();
		}
	}

}
