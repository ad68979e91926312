/*
 * Keeps the activity's currentIndex in step with the pager, so the delete dialog knows which photo
 * to remove.
 */
package com.lanleto.app.custom.memo.paged;

import android.support.v4.view.ViewPager;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ActivityPageListener implements ViewPager.OnPageChangeListener {
	private MemoPhotoDelCirclesActivity activity;

	ActivityPageListener(MemoPhotoDelCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		CrashTrail.getInstance().onPageSelectedEnter(position, ActivityPageListener.class);
		activity.currentIndex = position;

	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Also updated while scrolling; here position is the leftmost page on screen, so mid-swipe
		// it can lag the page that ends up selected.
		activity.currentIndex = position;

	}
}
