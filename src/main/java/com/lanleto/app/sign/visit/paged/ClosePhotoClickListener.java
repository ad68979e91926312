/*
 * Closes the photo viewer when a photo is tapped: each photo page attaches this to its image, and
 * a click is recorded for tracing before the owning activity is finished.
 */
package com.lanleto.app.sign.visit.paged;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/** 点击图片关闭页面
 */
@Instrumented
final class ClosePhotoClickListener implements View.OnClickListener {

	private final VisitSignPhotoDelCirclesActivity activity;
	
	ClosePhotoClickListener(VisitSignPhotoDelCirclesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ClosePhotoClickListener.class);
		activity.finish();
	}
}
