/*
 * Shows one image full screen. onCreate reads an optional "path" extra, loads it into a PhotoView
 * through BitmapUtils and hands tap handling to a PhotoTapFinishListener. Each lifecycle override
 * wraps its call to super with ActivityInfo trace calls, so tracing covers start, resume, pause,
 * stop and finish.
 */
package com.lanleto.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;

@Instrumented
public class ImageShowAc extends Activity {
	private BitmapUtils bitmapUtils;
	/**
	 * Stays an empty string when the intent has no "path" extra, and display is still called with
	 * it.
	 */
	private String imagePath = "";
	/**
	 * 预览View
	 */
	private PhotoView photoView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so layout inflation and image loading fall inside
		// the traced span.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmmemo_onepic_fragment);
		CustStatusBarSet.setStatusBar(this);
		bitmapUtils = new BitmapUtils(this);
		photoView = (PhotoView) findViewById(R.id.imageView);
		Intent intent = getIntent();
		if (intent.hasExtra("path")) {
			imagePath = intent.getStringExtra("path");
		}
		bitmapUtils.display(photoView, imagePath);
		photoView.setAdjustViewBounds(true);
		// Tapping the photo is passed to a listener that holds this activity.
		photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	public void finish() {
		super.finish();
		// The finish is reported only after super.finish has run.
		ActivityInfo.finishActivity(getClass().getName());
	}


	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}


	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}


	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}

}
