/*
 * Plays a work item's video on tap. It builds a URL of type "14" from the file id and the app
 * state, and passes it to PalyVideoActivity in the "localpath" extra.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.app.apply.leave.LeaveHelper;

@Instrumented
final class VideoPlayListener implements View.OnClickListener {
	private CircleOfWorkAdapter adapter;
	private final String fileId;
	

	VideoPlayListener(CircleOfWorkAdapter adapter,
			String fileId) {
		this.adapter = adapter;
		this.fileId = fileId;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VideoPlayListener.class);
		String url = LeaveHelper.buildImageUrl("14",
				fileId, AppState.getInstance(),
				adapter.context);
		adapter.context.startActivity(new Intent(
				adapter.context, PalyVideoActivity.class).putExtra(
				"localpath", url));
	}
}
