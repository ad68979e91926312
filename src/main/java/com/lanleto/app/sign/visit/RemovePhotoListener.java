/*
 * Removes one photo from the outing screen. The tapped view's position among the image layout's
 * first six children picks which path and bitmap to drop. That bitmap is recycled, the view is
 * removed, and imageSlots gains one free slot.
 */
package com.lanleto.app.sign.visit;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 删除照片Listener
 */
@Instrumented
final class RemovePhotoListener implements OnClickListener
{
	private final View view;
	private VisitOutAc activity;

	RemovePhotoListener(VisitOutAc activity, View view) 
	{
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View v) 
	{
		CrashTrail.getInstance().onClickEventEnter(v, RemovePhotoListener.class);
		VisitOutAc.imageSlots += 1;
		// All six checks run before removeView, so the positions compared are still the original
		// ones and only the matching position removes anything.
		if (view == activity.imagesLayout.getChildAt(0))
		{
			activity.photoPaths.remove(0);
			activity.bitmaps.remove(0).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(1))
		{
			activity.photoPaths.remove(1);
			activity.bitmaps.remove(1).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(2))
		{
			activity.photoPaths.remove(2);
			activity.bitmaps.remove(2).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(3))
		{
			activity.photoPaths.remove(3);
			activity.bitmaps.remove(3).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(4))
		{
			activity.photoPaths.remove(4);
			activity.bitmaps.remove(4).recycle();
		}
		if (view == activity.imagesLayout.getChildAt(5))
		{
			activity.photoPaths.remove(5);
			activity.bitmaps.remove(5).recycle();
		}
		activity.imagesLayout.removeView(view);
		// A count of five right after a removal means the layout had six children before the
		// removal, so the add button is shown again.
		if (activity.imagesLayout.getChildCount() == 5) 
		{
			activity.addImage.setVisibility(View.VISIBLE);
		}
	}
}
