/*
 * One page of the photo viewer, showing a single zoomable photo with a scrollable caption.
 * onCreateView inflates the layout and posts a PhotoLoadRunnable to the activity's static handler.
 * It also wires a tap to close the activity and a long press to open the save dialog. Paired
 * ActivityInfo calls bracket the lifecycle callbacks for the instrumentation agent.
 */
package com.lanleto.app.sign.visit.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.photoview.PhotoView;

@Instrumented
public final class PhotoPageFragment extends Fragment {
	/**
	 * This default survives only when the fragment is created neither through newInstance nor from
	 * saved state.
	 */
	String content  = "???";
	private String text = "";
	/**
	 * Stays null until onCreateView runs. PhotoLoadRunnable and SavePhotoClickListener both read
	 * it and so depend on the view existing.
	 */
	PhotoView photoView = null;
	String format = "";
	AppState appConfig; 
	/**
	 * SavePhotoClickListener casts this to Activity, so it must be the hosting activity.
	 */
	Context context;

	/**
	 * Fields are set directly rather than through arguments; a fragment rebuilt by the system
	 * gets content, format and text back from its saved state in onCreate, and its activity and
	 * the app state as context and appConfig.
	 */
	public static PhotoPageFragment newInstance( String content, String format,String text,Context context,AppState appConfig)  {
		PhotoPageFragment fragment = new PhotoPageFragment();
		fragment.text = text;
		fragment.content  = content;
		fragment.format = format;
		fragment.appConfig = appConfig;
		fragment.context  = context;
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(PhotoPageFragment.class.getName());
		// The trace wraps super.onCreate and the state restore below.
		super.onCreate(savedInstanceState);
		// Restores the photo id, format and caption saved in onSaveInstanceState under the same keys.
		if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
			content = savedInstanceState.getString("TestFragment:Content");
			format = savedInstanceState.getString("TestFragment:Format");
			text = savedInstanceState.getString("TestFragment:Text");
			context = getActivity();
			appConfig = AppState.getInstance();
		}
		
		ActivityInfo.endTraceActivity(PhotoPageFragment.class.getName());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(PhotoPageFragment.class.getName());
		
		// Inflating with a null parent means no container layout params are applied to the root.
		FrameLayout v = (FrameLayout)inflater.inflate(R.layout.cmmemo_onepic_fragment, null);
		photoView = (PhotoView) v.findViewById(R.id.imageView);
		photoView.setAdjustViewBounds(true);
		// Depends on VisitSignPhotoCirclesActivity.onCreate having created the handler. The post
		// delays the load until after this view is returned and attached.
		VisitSignPhotoCirclesActivity.handler.post(new PhotoLoadRunnable(this));
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		photoView.setOnLongClickListener(new  PhotoLongClickListener(this));
		TextView textView =  (TextView) v.findViewById(R.id.content);
		// This lets a caption longer than the view scroll inside the TextView.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setText(text);
		
		ActivityInfo.endTraceFragment(PhotoPageFragment.class.getName());
		return v;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match the ones read in onCreate.
		outState.putString("TestFragment:Content", content);
		outState.putString("TestFragment:Format", format);
		outState.putString("TestFragment:Text", text);
	}
	

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(PhotoPageFragment.class.getName());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(PhotoPageFragment.class.getName(), PhotoPageFragment.class.getName());
		super.onResume();
		
		ActivityInfo.endResumeTrace(PhotoPageFragment.class.getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(PhotoPageFragment.class.getSimpleName());
		super.onStart();
		
		ActivityInfo.endStartTrace(PhotoPageFragment.class.getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Unlike the pause hook, the stop trace runs after super.onStop.
		ActivityInfo.stopActivity();
	}

}
