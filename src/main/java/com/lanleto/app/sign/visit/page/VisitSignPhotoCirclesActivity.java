/*
 * Full-screen photo viewer. It reads the tapped index and the comma-separated id and format lists
 * from the intent extras, and sets a PhotoPagerAdapter on a ViewPager with a circle indicator. It
 * then opens the tapped page. The static imageLoader and handler are shared with the page
 * fragments and their load runnables.
 */
package com.lanleto.app.sign.visit.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.download.ImageLoader2;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

@Instrumented
public class VisitSignPhotoCirclesActivity extends FragmentActivity {

	public static final ImageLoader2 imageLoader = new ImageLoader2();
	/**
	 * Reassigned on every onCreate, so a later instance replaces the handler earlier pages post
	 * to.
	 */
	public static  Handler handler = null;
	private PhotoPagerAdapter  pagerAdapter;
	private ViewPager mPager;
	private PageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ActivityInfo.startTraceActivity(getClass().getName());
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);
		CustStatusBarSet.setStatusBar(this);
		View topLayout = findViewById(R.id.top_layout);
		topLayout.setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras(); 
		// Without extras, the index lookup below starts from an empty bundle.
		if (extras == null){
			extras = new Bundle();
		}
		// Must exist before the pager builds fragments, since each one's onCreateView posts its
		// load here.
		handler = new Handler();
		// The index arrives as a string from the grid's click listener. For example, "2" opens the
		// third page.
		String index = LeaveHelper.trimOrEmpty(extras.getString("index"));
		int curIndex = LeaveHelper.parseIntOrZero( index);
		AppState appConfig= AppState.getInstance();
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), extras,this,appConfig);

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(pagerAdapter);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// Setting the item through the indicator moves the bound ViewPager as well.
		mIndicator.setCurrentItem(curIndex);

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void finish() {
		super.finish();
		// The finish is recorded after the activity has been asked to finish.
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}
	

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		
		ActivityInfo.endResumeTrace(getClass().getName());
	}
	

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		ActivityInfo.stopActivity();
	}

	
}
