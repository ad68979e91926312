/*
 * Reloads a circle's members. The background step calls loadMembers on the detail activity; the UI
 * step builds a new CircleMemberAdapter from the activity's members, groupId and creatorId and
 * sets it on the member grid.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.os.AsyncTask;

final class LoadMembersTask extends AsyncTask<Object, Object, Object> {
	
	private MyCircleDetailedActivity activity;

	private Context context;
	
	public LoadMembersTask(MyCircleDetailedActivity activity,Context context){
		this.activity = activity;
		this.context = context;
	}
	
	protected final void onPreExecute(){
	}
	
	protected final Object doInBackground(Object... params) {
		MyCircleDetailedActivity.loadMembers(activity);
		return false;
	}

	protected final void onPostExecute(Object result) {
		activity.adapter = new CircleMemberAdapter(context, activity.members,activity.groupId,activity.creatorId);
		activity.memberGrid.setAdapter(activity.adapter);
	}

}
