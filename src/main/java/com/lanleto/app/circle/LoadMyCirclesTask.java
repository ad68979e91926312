/*
 * Loads the user's circles behind a loading dialog. onPreExecute creates and shows the dialog,
 * doInBackground calls loadCircles, and onPostExecute sets a new MyCircleAdapter over the
 * activity's circles list and then dismisses the dialog.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.os.AsyncTask;

import com.lanleto.custview.LoadingDialog;

final class LoadMyCirclesTask extends AsyncTask<Object, Object, Object> {
	
	private MyCircleListActivity activity;

	private Context context;
	
	public LoadMyCirclesTask(MyCircleListActivity activity,Context context){
		this.activity = activity;
		this.context = context;
	}
	
	protected final void onPreExecute(){
		activity.loadingDialog = new LoadingDialog(activity,
				"加载中...");
		activity.loadingDialog.show();
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		MyCircleListActivity.loadCircles(activity);
		return false;
	}

	protected final void onPostExecute(Object result) {
		activity.adapter = new MyCircleAdapter(context,activity.circles);
		activity.circleListView.setAdapter(activity.adapter);
		if(activity.loadingDialog!=null){
			activity.loadingDialog.dismiss();
		}
	}

}
