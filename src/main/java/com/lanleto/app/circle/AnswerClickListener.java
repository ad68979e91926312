/*
 * Handles a tap on a comment under a work circle item by opening CircleOfWorkAnswerActivity to
 * reply to it. The comment is read from the view's task_answer_tag tag, and the work id comes from
 * the adapter's item at the stored position. The screen is started for a result with the adapter's
 * request code.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.circle.bean.CircleCommentInfo;

@Instrumented
final class AnswerClickListener implements View.OnClickListener {
	private CircleOfWorkAdapter adapter;
	private final int position;

	AnswerClickListener(CircleOfWorkAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, AnswerClickListener.class);
		Intent intent = new Intent();
		CircleCommentInfo cmi = (CircleCommentInfo) v
				.getTag(R.id.task_answer_tag);
		// Tapping one's own comment does nothing. A comment type other than "2" or "3" still opens
		// the screen, but without a targetName extra.
		if (!cmi.getOperid().equals(AppState.getInstance().operId)) {
			if (cmi.getCommenttype().equals("2")) {
				intent.putExtra("targetName", cmi.getOpername() + ","
						+ cmi.getOperid());
			} else if (cmi.getCommenttype().equals("3")) {
				intent.putExtra("targetName", cmi.getOpername() + ","
						+ cmi.getOperid());
			}
			intent.putExtra("taskId", adapter.items.get(position)
					.getWcworkinfoid());
			intent.putExtra("ansType", "3");
			intent.setClass(adapter.context, CircleOfWorkAnswerActivity.class);
			((Activity) adapter.context).startActivityForResult(intent,
					adapter.code);
		}
	}
}
