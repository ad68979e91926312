/*
 * Shows one photo of the pager. The adapter sets filePath and context on each instance when it is
 * instantiated, before its view is built. onCreateView decodes the file at the stripped path into
 * the image view, and a tap on that image closes the hosting activity. filePath is saved to and
 * restored from instance state under one key, and the other lifecycle methods only wrap the
 * framework calls with tracing.
 */
package com.lanleto.app.sign.visit.paged;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;

/** 相片Fragment
 */
@Instrumented
public final class PhotoFragment extends Fragment {

	/**
	 * Must be the hosting VisitSignPhotoDelCirclesActivity, because onCreateView casts it to that
	 * type for the close listener.
	 */
	Context context;
	String filePath = "???";
	private ImageView imageView = null;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// Restores the path written by onSaveInstanceState under the same key.
		if (savedInstanceState != null && savedInstanceState.containsKey("TestFragmentDel:filepath")) {
			filePath = savedInstanceState.getString("TestFragmentDel:filepath");
		}
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(getClass().getName());
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.cmmemo_del_options, null);
		imageView = (ImageView) linearLayout.findViewById(R.id.imageView);
		BitmapFactory.Options options=new BitmapFactory.Options();
		// With inJustDecodeBounds false, the decode returns a full Bitmap rather than only the
		// image size.
		options.inJustDecodeBounds=false;
		//去掉文件名中的"s_标识_"前缀后解码显示
		Bitmap bitmap=BitmapFactoryInstrumentation.decodeFile(filePath.replace("s_"+AppState.getCurrentTag()+"_", ""), options);
		imageView.setImageBitmap(bitmap);
		// Set by the adapter in instantiateItem, which runs before this view is created.
		VisitSignPhotoDelCirclesActivity parent = (VisitSignPhotoDelCirclesActivity) context;
		
		imageView.setOnClickListener(new ClosePhotoClickListener(parent));
		ActivityInfo.endTraceFragment(getClass().getName());
		return linearLayout;
	}
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the key that onCreate checks, so a re-created fragment keeps its photo
		// path.
		outState.putString("TestFragmentDel:filepath", filePath);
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
