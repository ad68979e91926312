/*
 * Keeps the activity's currentPage equal to the page in view, which the delete handler uses to
 * choose the photo to remove. Both onPageScrolled and onPageSelected write the position, so during
 * a drag it follows the first visible page and then settles on the selected one.
 */
package com.lanleto.app.sign.visit.paged;

import android.support.v4.view.ViewPager;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/** 页码变化监听
 */
@Instrumented
final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private VisitSignPhotoDelCirclesActivity activity;
	
	PhotoPageChangeListener(VisitSignPhotoDelCirclesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPageScrollStateChanged(int state) {}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.currentPage = position;
	}
	@Override
	public final void onPageSelected(int position) {
		CrashTrail.getInstance().onPageSelectedEnter(position, PhotoPageChangeListener.class);
		activity.currentPage = position;

	}
}
