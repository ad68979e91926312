/*
 * Builds one pager page: a zoomable photo with a scrolling caption below it, plus its tap, click
 * and long-press handlers. newInstance fills the fields directly, and onCreate refills content,
 * format and text from saved state after re-creation. onCreateView posts a LoadPhotoTask to the
 * activity's handler, so the image is fetched after the view has been returned. The listener and
 * task classes read the package-private fields photoView, content, format, app and context
 * straight off this instance.
 */
package com.lanleto.app.custom.memo.page;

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
     * Caption shown in the text view; the adapter passes the same caption to every page.
     */
    private String text = "";

    /**
     * Photo id for this page; it is written to and restored from saved state with format and text.
     */
    String content = "???";

    /**
     * The fields are assigned directly rather than through arguments; after re-creation content,
     * text and format come back from saved state, and app and context are taken anew.
     */
    public static PhotoPageFragment newInstance(String content, String format, String text, Context context, AppState app) {
        PhotoPageFragment f = new PhotoPageFragment();
        f.text = text;
        f.content = content;
        f.format = format;
        f.app = app;
        f.context = context;
        return f;
    }
    /**
     * Expected to be the MemoPhotoCirclesActivity, since onCreateView casts it to that type for
     * the click listener.
     */
    Context context;

    /**
     * File extension used both when loading the image and when naming a saved copy.
     */
    String format = "";
    AppState app;

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());

		super.onCreate(savedInstanceState);
        // The keys must match the ones written in onSaveInstanceState.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
            content = savedInstanceState.getString("TestFragment:Content");
            format = savedInstanceState.getString("TestFragment:Format");
            text = savedInstanceState.getString("TestFragment:Text");
            // The activity and app state are not saved, so they are taken again here; by onCreate
            // the fragment is attached and getActivity() returns its host.
            context = getActivity();
            app = AppState.getInstance();
        }
		ActivityInfo.endTraceActivity(getClass().getName());

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(getClass().getName());

		// Inflated with a null parent, so the root's layout parameters are not applied; the pager
		// attaches the returned view itself.
		FrameLayout viewGroup = (FrameLayout)inflater.inflate(R.layout.cmmemo_onepic_fragment, null);
        photoView = (PhotoView)viewGroup.findViewById(R.id.imageView);
        photoView.setAdjustViewBounds(true);
        // 单击图片关闭Activity
        photoView.setOnPhotoTapListener(new FinishOnTapListener(this));
        // Posting rather than loading inline defers the fetch until after this view is returned,
        // and photoView is already assigned above, so the task finds it set.
        MemoPhotoCirclesActivity.mainHandler.post(new LoadPhotoTask(this));
        // A plain click also closes the activity, alongside the photo-tap listener set above.
        photoView.setOnClickListener(new ActivityFinishClickListener((MemoPhotoCirclesActivity)context));
        // A long press offers to save the current image to the gallery.
        photoView.setOnLongClickListener(new SaveImageLongClickListener(this));
        TextView textView = (TextView)viewGroup.findViewById(R.id.content);
        // Lets a long caption scroll inside its text view.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance()); 
        textView.setText(text);
		ActivityInfo.endTraceFragment(getClass().getName());

		return viewGroup;
    }
    /**
     * Set in onCreateView and read by LoadPhotoTask and the save dialog.
     */
    PhotoView photoView;

	@Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TestFragment:Content", content);
        outState.putString("TestFragment:Format", format);
        outState.putString("TestFragment:Text", text);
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
