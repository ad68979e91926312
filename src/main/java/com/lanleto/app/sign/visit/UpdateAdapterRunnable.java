/*
 * UI-thread step after GeocodeRunnable: binds a new adapter over the activity's collected location
 * items to the list view, then dismisses the loading dialog if it is still showing.
 */
package com.lanleto.app.sign.visit;

import com.lanleto.app.sign.visit.adapter.LocationListAdapter;

/**
 * 更新UIRun
 */
final class UpdateAdapterRunnable implements Runnable
{
	private GeocodeRunnable task;

	UpdateAdapterRunnable(GeocodeRunnable task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.activity.adapter = new LocationListAdapter(this.task.activity, this.task.activity.locationItems);
		this.task.activity.listView.setAdapter(this.task.activity.adapter);
		if (this.task.activity.loadingDialog != null && this.task.activity.loadingDialog.isShowing()) 
		{
			this.task.activity.loadingDialog.dismiss();
		}
	}
}
