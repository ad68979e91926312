/*
 * Posts a reply in the background and then hands the reply back to whoever opened the answer
 * screen. doInBackground stores the id returned by addComment on the activity. onPostExecute then
 * reads that id, the task and target fields, the typed text and the current operator into a result
 * bundle. It finishes the activity with RESULT_OK.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

final class AnswerSubmitTask extends AsyncTask<Object, Object, Object> {
	private CircleOfWorkAnswerActivity activity;

	private AnswerSubmitTask(CircleOfWorkAnswerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	AnswerSubmitTask(CircleOfWorkAnswerActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs off the UI thread, so addComment may block on the network; its id is kept on the
		// activity for onPostExecute to read.
		this.activity.commentId = this.activity.addComment();
		return true;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {

		// doInBackground always returns true, so this check never stops the result from being
		// sent.
		if (!(Boolean) result)
			return;

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("taskcommentid", this.activity.commentId);
		bundle.putString("taskId", this.activity.taskId);
		// answerType is turned into a string, so the caller reads "ansType" as a string extra.
		bundle.putString("ansType", this.activity.answerType + "");
		bundle.putString("answerContent", this.activity.answerEdit.getText()
				.toString());
		bundle.putString("reoperid", this.activity.targetUserId);
		bundle.putString("reoperName", this.activity.targetName);
		bundle.putString("operid", this.activity.application.operId);
		bundle.putString("opername", this.activity.application.operName);
		intent.putExtras(bundle);
		this.activity.setResult(Activity.RESULT_OK, intent); // 跳转到调用者的页面
		this.activity.finish();

	}
}
