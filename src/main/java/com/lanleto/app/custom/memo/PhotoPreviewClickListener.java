/*
 * Opens MemoPhotoDelCirclesActivity for the tapped photo, passing its index and the paths of all
 * attached photos.
 */
package com.lanleto.app.custom.memo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.memo.paged.MemoPhotoDelCirclesActivity;

@Instrumented
final class PhotoPreviewClickListener implements
		android.view.View.OnClickListener {
	private CustomMemoAddActivity activity;
	private final int index;

	PhotoPreviewClickListener(CustomMemoAddActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View view) {
		CrashTrail.getInstance().onClickEventEnter(view, PhotoPreviewClickListener.class);
		StringBuilder builder = new StringBuilder();
		// The absolute paths are joined by commas with no trailing comma, so two files give
		// "/x/a.jpg,/x/b.jpg".
		for(int i = 0; i < activity.photoFiles.size(); i++) {
			builder.append(activity.photoFiles.get(i).getAbsolutePath());
			builder.append((i == (activity.photoFiles.size() - 1)) ? "" : ",");
		}
		Intent intent1 = new Intent();
		Bundle bundle = new Bundle();
		// Both extras are strings, the index included, for example "0" for the first tile.
		bundle.putString("index", String.valueOf(index));
		bundle.putString("filepath", builder.toString());
		intent1.putExtras(bundle);
		intent1.setClass(activity, MemoPhotoDelCirclesActivity.class);
		// The activity is started without a request for a result.
		activity.startActivity(intent1);
	}
}
