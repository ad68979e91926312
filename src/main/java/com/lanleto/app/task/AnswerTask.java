/*
 * Posts a task reply off the UI thread. doInBackground calls the activity's postDataToService and
 * stores the returned id in the activity's taskcommentid field. onPostExecute then reads that
 * field on the UI thread, packs the reply's fields into a result Intent and closes the activity.
 * When no id came back, nothing is shown and the activity stays open.
 */
package com.lanleto.app.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

class AnswerTask extends AsyncTask<String, Void, Boolean> {
	final TaskAnswerActivity activity; 

	AnswerTask(TaskAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The field is written here on the background thread and is read in onPostExecute only
		// after this method has returned.
		activity.taskcommentid = activity.postDataToService();
		// This returns true only when a taskcommentid came back, so onPostExecute sets RESULT_OK
		// and finishes only after a successful post.
		return activity.taskcommentid != null;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		if (success) {
			//评论成功
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("taskcommentid", activity.taskcommentid);
			bundle.putString("taskId", activity.taskId);
			// ansType is turned into its decimal string by concatenation, so 3 is sent back as
			// "3".
			bundle.putString("ansType", ""+activity.ansType);
			// The text is read from the EditText again here, after the post has completed.
			bundle.putString("answerContent", activity.answerEdit.getText().toString());
			bundle.putString("reoperid", activity.reoperid);
			bundle.putString("reoperName", activity.reoperName);
			bundle.putString("operid", activity.application.operId);
			bundle.putString("opername", activity.application.operName);
			intent.putExtras(bundle);
			activity.setResult(TaskAnswerActivity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
