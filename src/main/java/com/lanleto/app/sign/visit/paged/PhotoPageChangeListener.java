package com.lanleto.app.sign.visit.paged;

import android.support.v4.view.ViewPager;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/** 页码变化监听
 */
@Instrumented
final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private VisitSignPhotoDelCirclesActivity activity;
	
	/**
	 * Writes the page straight into the activity field, so there is no copy to keep in sync.
	 */
	PhotoPageChangeListener(VisitSignPhotoDelCirclesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPageScrollStateChanged(int arg0) {}
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		// During a swipe this holds the leftmost visible page, so currentPage can trail the
		// settled page until onPageSelected runs.
		activity.currentPage = arg0;
	}
	@Override
	public final void onPageSelected(int arg0) {
		CrashTrail.getInstance().onPageSelectedEnter(arg0, PhotoPageChangeListener.class);
		activity.currentPage = arg0;

	}
}
