/*
 * Shows one photo per pager page. PhotoPagerAdapter assigns filePath, context and args after the
 * fragment is instantiated, so they are set before onCreateView runs. The view decodes filePath
 * with the "s_<tag>_" prefix removed and makes the image open the memo screen when tapped.
 * filePath is saved and restored under one key across state changes.
 */
package com.lanleto.app.custom.memo.paged;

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

@Instrumented
public final class PhotoPageFragment extends Fragment  {

	/**
	 * Placeholder until the adapter assigns a path or one is restored from saved state.
	 */
	String filePath = "???";
	

	private ImageView imageView = null;
	Context context;
	Bundle args;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
				ActivityInfo.startTraceActivity(getClass().getName());
	super.onCreate(savedInstanceState);
		// The saved path is used only when the key was written by onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("TestFragmentDel:filepath")) {
			filePath = savedInstanceState.getString("TestFragmentDel:filepath");
		}
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(getClass().getName());
		// The layout is inflated without a parent, and its root must be a LinearLayout for the
		// cast.
		LinearLayout layout =  (LinearLayout) inflater.inflate(R.layout.cmmemo_del_options, null);
		imageView = (ImageView) layout.findViewById(R.id.imageView);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes the full bitmap, not just its bounds, at full size with no sampling.
		opt.inJustDecodeBounds = false;
		// Loads the same prefix-stripped file that DeleteConfirmListener calls showFileName; with
		// tag T, ".../s_T_a.jpg" becomes ".../a.jpg".
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath.replace("s_"+AppState.getCurrentTag()+"_", ""), opt);
		imageView.setImageBitmap(bitmap);
		
		// The adapter's Context is the MemoPhotoDelCirclesActivity in every shown caller, and this
		// cast depends on that.
		MemoPhotoDelCirclesActivity  activity = (MemoPhotoDelCirclesActivity) context;
		imageView.setOnClickListener(new ImageClickListener(this,activity));
		ActivityInfo.endTraceFragment(getClass().getName());
		return layout;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads.
		outState.putString("TestFragmentDel:filepath", filePath);
	}

	
	/**
	 * Each lifecycle override brackets the super call with matching trace calls.
	 */
	@Override
	public void onPause
	(){
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}
	
	@Override
	public void onResume(){
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}
	
	@Override
	public void onStart(){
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
