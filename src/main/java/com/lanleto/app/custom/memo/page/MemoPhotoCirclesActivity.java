/*
 * Shows photos in a full-screen pager. It reads the photo ids, formats, caption and start index
 * from the launching intent, builds one page fragment per photo and links a circle indicator to
 * the pager. The three source flags and the main-thread handler are static so that page fragments
 * and load tasks can read them. onCreate must set them before the adapter is built, because the
 * adapter constructor and every LoadPhotoTask read the flags. The lifecycle overrides only add
 * trace calls around the framework ones.
 */
package com.lanleto.app.custom.memo.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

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
public class MemoPhotoCirclesActivity extends FragmentActivity {


    /**
     * Shared by every instance and read directly by LoadPhotoTask to fetch each page's image.
     */
    public static final ImageLoader2 imageLoader = new ImageLoader2();

    private PhotoPagerAdapter mAdapter;
    
    private ViewPager mPager;
    
    private PageIndicator mIndicator;

    /**
     * Created in onCreate; PhotoPageFragment.onCreateView posts image loads to it, so it must
     * exist before any page view is built.
     */
    public static Handler mainHandler = null;

    /**
     * These static flags are overwritten on each onCreate, so they reflect the instance created
     * most recently.
     */
    public static boolean fromCircle = false;

    public static boolean fromSummary = false;
    public static boolean fromAnt = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());

		super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_circles);
        CustStatusBarSet.setStatusBar(MemoPhotoCirclesActivity.this);
		findViewById(R.id.top_layout).setVisibility(View.GONE);

		// A missing extras bundle is replaced by an empty one, so the key checks below can run and
		// leave every flag false.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Only the presence of a key matters, not its value; the summary key below is spelled in
		// lowercase as "fromsummary".
		if(bundle.containsKey("fromCircle")){
			fromCircle = true;
		}else{
			fromCircle = false;
		}
		if(bundle.containsKey("fromsummary")){
			fromSummary = true;
		}else{
			fromSummary = false;
		}
        if(bundle.containsKey("fromAnt")){
            fromAnt = true;
        }else{
            fromAnt = false;
        }
		mainHandler = new Handler();
        // The start page arrives as a string extra and is parsed through the two LeaveHelper calls
        // before it is handed to the indicator.
        int index = LeaveHelper.parseIntOrZero(LeaveHelper.trimOrEmpty(bundle.getString("index")));

        AppState app = AppState.getInstance();
        // Built only after the flags are set, because its constructor reads fromSummary to decide
        // whether to split the format list.
        mAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), bundle, this, app);

        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // Setting the indicator's current item also moves the linked pager to the start page.
        mIndicator.setCurrentItem(index);
		ActivityInfo.endTraceActivity(getClass().getName());

    }

	@Override
	public void finish() {
		super.finish();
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
