/*
 * Removes one picked photo thumbnail from the add-travel screen when its remove control is
 * clicked. Each listener is bound to one thumbnail view. onClick gives a slot back to the
 * activity's static photo counter and drops the path and bitmap at that thumbnail's index. It then
 * removes the view and shows the add-image button again once five children remain.
 */
package com.lanleto.app.apply.travel;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class PicRemoveListener implements View.OnClickListener {
    /**
     * The thumbnail this listener removes, matched by identity against the children of
     * imagesLayout.
     */
    private final View view;
	private TravelAddAc activity;

	PicRemoveListener(TravelAddAc activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PicRemoveListener.class);
		// The counter goes up by one on each click before anything is removed, with no upper bound
		// checked here.
		TravelAddAc.photoSlotsLeft = 1 + TravelAddAc.photoSlotsLeft;
		// Only the first six children are checked. A path and the bitmap at that index are removed
		// by index, and the bitmap is recycled.
		if (view == activity.imagesLayout.getChildAt(0)) {
			activity.photoPaths.remove(0);
			activity.photoBitmaps.remove(0).recycle();
		}
		// The view still sits at its old index during these checks, and a view has one parent
		// slot, so at most one branch matches.
		if (view == activity.imagesLayout.getChildAt(1)) {
			activity.photoPaths.remove(1);
			activity.photoBitmaps.remove(1).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(2)) {
			activity.photoPaths.remove(2);
			activity.photoBitmaps.remove(2).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(3)) {
			activity.photoPaths.remove(3);
			activity.photoBitmaps.remove(3).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(4)) {
			activity.photoPaths.remove(4);
			activity.photoBitmaps.remove(4).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(5)) {
			activity.photoPaths.remove(5);
			activity.photoBitmaps.remove(5).recycle();
		}
		// The view is removed only after the index checks, so child positions still line up with
		// the list positions while they run.
		activity.imagesLayout.removeView(view);
		// For example, six children minus one leaves five, so the add button comes back; from any
		// other count it keeps its current state.
		if (5 == activity.imagesLayout.getChildCount())
			activity.addImageView.setVisibility(View.VISIBLE);
	}
}
