/*
 * Removes one picked photo when its delete control is tapped. The thumbnail view the listener was
 * built for is matched against the first six children of imagesLayout. The entry at the same
 * position is dropped from photoPaths and photoBitmaps, and its bitmap is recycled. The view is
 * then removed from the layout, and one image slot is given back through imageQuota.
 */
package com.lanleto.app.apply.leave;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class PicRemoveListener implements View.OnClickListener {
    private LeaveAddActivity activity;
	private final View view;

	PicRemoveListener(LeaveAddActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PicRemoveListener.class);
		this.activity.imageQuota += 1;

		// All six position checks run before removeView, so the indexes still follow the layout
		// order and at most one can match. photoPaths, photoBitmaps and the layout's children must
		// stay in the same order for this.
		if (this.view == this.activity.imagesLayout.getChildAt(0)) {
			this.activity.photoPaths.remove(0);
			// 释放掉bitmap对象
			this.activity.photoBitmaps.remove(0).recycle();
		}
		if (this.view == this.activity.imagesLayout.getChildAt(1)) {
			this.activity.photoPaths.remove(1);
			// 释放掉bitmap对象
			this.activity.photoBitmaps.remove(1).recycle();
		}
		if (this.view == this.activity.imagesLayout.getChildAt(2)) {
			this.activity.photoPaths.remove(2);
			// 释放掉bitmap对象
			this.activity.photoBitmaps.remove(2).recycle();
		}
		if (this.view == this.activity.imagesLayout.getChildAt(3)) {
			this.activity.photoPaths.remove(3);
			// 释放掉bitmap对象
			this.activity.photoBitmaps.remove(3).recycle();
		}
		if (this.view == this.activity.imagesLayout.getChildAt(4)) {
			this.activity.photoPaths.remove(4);
			// 释放掉bitmap对象
			this.activity.photoBitmaps.remove(4).recycle();
		}
		if (this.view == this.activity.imagesLayout.getChildAt(5)) {
			this.activity.photoPaths.remove(5);
			// 释放掉bitmap对象
			this.activity.photoBitmaps.remove(5).recycle();
		}
		this.activity.imagesLayout.removeView(this.view);

		// Dropping to exactly five children, for example by removing one of six thumbnails, shows
		// the add button again.
		if (this.activity.imagesLayout.getChildCount() == 5) {
			this.activity.addImageView.setVisibility(View.VISIBLE);
		}
	}
}
