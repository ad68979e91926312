/*
 * Pages through photos for review and deletion. onCreate builds the adapter from the intent
 * extras, binds the pager to a circle indicator and opens on the tapped photo. The title-bar
 * delete button opens a confirmation dialog. Its Yes handler works through the package-private
 * fields pager, indicator, photoAdapter, extras and currentPage.
 */
package com.lanleto.app.sign.visit.paged;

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
public class VisitSignPhotoDelCirclesActivity extends CommonFragmentActivity implements View.OnClickListener {

	ViewPager pager;
	PageIndicator indicator;
	PhotoPagerAdapter photoAdapter;
	/**
	 * Kept so the delete handler can overwrite its "filepath" value and build a new adapter from
	 * it.
	 */
	Bundle extras = null;
	/**
	 * Index of the shown photo. The page-change listener writes it, and the delete handler reads
	 * it.
	 */
	int currentPage = 0;
	private RelativeLayout titleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);
		CustStatusBarSet.setStatusBar(this);
		
		initTitle();
		titleAdd.setBackgroundResource(R.drawable.actionbar_delete_icon);
		titleBean.setText(R.string.photo_photo_edit_title);
		
		titleLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		titleLayout.setOnClickListener(this);
		
		// Missing extras become an empty Bundle, but the adapter still needs a "filepath" value in
		// it.
		extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		// 点了哪张要删除的图片
		String index = LeaveHelper.trimOrEmpty(extras.getString("index"));
		// The parsed index sets both the starting page and currentPage, so a delete before any
		// swipe removes the tapped photo.
		int curIndex = LeaveHelper.parseIntOrZero(index);
		AppState pd = AppState.getInstance();
		photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager(),extras,this);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(photoAdapter);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(curIndex);
		currentPage = curIndex;
		// The listener is attached after the initial setCurrentItem, so the starting page is
		// recorded by the assignment above.
		indicator.setOnPageChangeListener(new PhotoPageChangeListener(this));
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// Only the title-bar delete area opens the dialog. The "否" button has no listener, so it
		// only dismisses.
		if(v.getId()==R.id.title_add_layout){
			new AlertDialog.Builder(this).setTitle("您确定要删除此图片么？") 
	        .setPositiveButton("是", new DeletePhotoClickListener(this))
	        .setNegativeButton("否", null).show();
		}
	}
}
