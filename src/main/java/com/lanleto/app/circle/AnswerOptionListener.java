/*
 * Handles a tap on the reply option of the answer popup. It opens CircleOfWorkAnswerActivity for
 * the stored task with answer type "2" and waits for its result under the popup's request code. It
 * then plays a slide-in animation and dismisses the popup.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class AnswerOptionListener implements OnClickListener {
	private AnswerPopupWindow owner;
	private final String taskId;

	AnswerOptionListener(AnswerPopupWindow owner, String taskId) {
		this.owner = owner;
		this.taskId = taskId;
	}

	@Override
	public final void onClick(View v) {
		// Records the click with the crash trail before doing any work, so the trail still has the
		// click if a later step throws.
		CrashTrail.getInstance().onClickEventEnter(v, AnswerOptionListener.class);
		Intent intent = new Intent();
		intent.setClass(this.owner.activity,
				CircleOfWorkAnswerActivity.class);
		intent.putExtra("taskId", this.taskId);
		intent.putExtra("ansType", "2");
		this.owner.activity.startActivityForResult(intent,
				this.owner.requestCode);

		int apiVersion = Build.VERSION.SDK_INT;
		// The transition is only requested on API 5 or newer.
		if (apiVersion >= 5) {
			this.owner.activity.overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_right_out);
		}

		// The popup is dismissed only after the activity has been started, because the intent and
		// request code are read from the owning popup.
		this.owner.dismiss();
	}
}
