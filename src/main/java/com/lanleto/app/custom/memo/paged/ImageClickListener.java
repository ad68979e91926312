/*
 * Handles a tap on a photo by opening CustomMemoAddActivity and closing the photo pager. It passes
 * on customid, customname and content from the fragment's args bundle, which the adapter fills
 * with the activity's extras. The "filepath" and "index" extras are not forwarded.
 */
package com.lanleto.app.custom.memo.paged;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.memo.CustomMemoAddActivity;

@Instrumented
final class ImageClickListener implements View.OnClickListener {
	private final MemoPhotoDelCirclesActivity activity;
	
	private PhotoPageFragment fragment;

	ImageClickListener(PhotoPageFragment fragment, MemoPhotoDelCirclesActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ImageClickListener.class);

		Intent intent = new Intent(fragment.getActivity(), CustomMemoAddActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("customid", fragment.args.getString("customid"));
		bundle.putString("customname", fragment.args.getString("customname"));
		bundle.putString("content", fragment.args.getString("content"));
		intent.putExtras(bundle);
		fragment.startActivity(intent);
		// Finishing here means backing out of the new screen does not return to the photo pager.
		activity.finish();

	}
}
