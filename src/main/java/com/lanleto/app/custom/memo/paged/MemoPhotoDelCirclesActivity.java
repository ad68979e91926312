/*
 * Shows the photos named in the comma-separated "filepath" extra in a ViewPager with a circle
 * indicator, starting at the "index" extra. The title button asks for confirmation before
 * deleting. The package-private fields are shared with the listeners in this package.
 * ActivityPageListener writes currentIndex, and DeleteConfirmListener reads it and replaces
 * adapter after each deletion.
 */
package com.lanleto.app.custom.memo.paged;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonFragmentActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

@Instrumented
public class MemoPhotoDelCirclesActivity  extends CommonFragmentActivity implements View.OnClickListener {

	/**
	 * Replaced by DeleteConfirmListener after each deletion; the pager and indicator are
	 * re-pointed at the new one.
	 */
	PhotoPagerAdapter adapter;
	ViewPager viewPager;
	PageIndicator indicator;
	private RelativeLayout titleAddLayout;
	Bundle extras = null;
	/**
	 * Index into PhotoPagerAdapter.filePaths of the page on screen.
	 */
	int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);
		CustStatusBarSet.setStatusBar(this);
		
		initTitle();
		titleBean.setText(R.string.photo_photo_edit_title);
		titleAdd.setBackgroundResource(R.drawable.actionbar_delete_icon);
		titleAddLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		titleAddLayout.setOnClickListener(this);

		extras = getIntent().getExtras();

		// Keeps extras non-null for the getString calls here and the later putString in
		// DeleteConfirmListener.
		if (extras == null) {
			extras = new Bundle();
		}

		// "index" arrives as a string extra, so it is trimmed and parsed rather than read as an
		// int.
		int index = LeaveHelper.parseIntOrZero(LeaveHelper
				.trimOrEmpty(extras.getString("index")));
		AppState.getInstance();
		adapter = new PhotoPagerAdapter(getSupportFragmentManager(), extras,
				MemoPhotoDelCirclesActivity.this);

		viewPager = (ViewPager) findViewById(R.id.pager);

		viewPager.setAdapter(adapter);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(index);
		// Set directly because the page listener only fires on later page events.
		currentIndex = index;
		// Registered on the indicator, which forwards the pager's page events to it.
		indicator.setOnPageChangeListener(new ActivityPageListener(this));
		ActivityInfo.endTraceActivity(getClass().getName());

	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);

		if (v.getId() == R.id.title_add_layout) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// Only the positive button deletes; the negative button has no listener and just
			// closes the dialog.
			builder.setTitle("您确定要删除此图片么？")
					.setNegativeButton("否", null)
					.setPositiveButton("是", new DeleteConfirmListener(this))
					.show();

		}
	}
}
