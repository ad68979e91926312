/*
 * Feeds the add screen's photo grid with one tile of height columnWidth per attached photo, plus a
 * trailing add tile that hides once 9 photos are attached.
 */
package com.lanleto.app.custom.memo;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

import java.io.IOException;

@Instrumented
final class PhotoGridAdapter extends BaseAdapter {
	
	private CustomMemoAddActivity activity;
	private int columnWidth;
	
	public PhotoGridAdapter(CustomMemoAddActivity activity) {
		this.activity = activity;
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		// The tile height is the screen width less 38 dp, split three ways: a 1080 px screen at
		// density 3 gives (1080 - 114) / 3 = 322 px.
		this.columnWidth = (int) ((displayMetrics.widthPixels - 38 * displayMetrics.density) / 3);
	}
	
	public final int getCount() {
		// The count is one more than the photo count, to make room for the add tile.
		return (activity.photoFiles==null) ? 1 : activity.photoFiles.size()+1;
	}

	public final Object getItem(int position) {
		// The add tile position returns null.
		return (activity.photoFiles!=null
				&& activity.photoFiles.size()>position) ? activity.photoFiles.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		ImageView photoGridView = null;
		if(convertView == null) {
			photoGridView = new ImageView(activity);
			photoGridView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
			photoGridView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			photoGridView = (ImageView) convertView;
		}

		// The index equal to the photo count is the add tile, which is hidden when 9 photos fill
		// the cap.
		if(index == activity.photoFiles.size()) {
			if(index != 9) {
				photoGridView.setVisibility(View.VISIBLE);
				photoGridView.setImageResource(R.drawable.safety_add_image);
				CustomMemoAddActivity.bindAddPhotoClick(activity, photoGridView);
			} else {
				photoGridView.setVisibility(View.GONE);
			}
		} else {
			try {
				// Each photo tile decodes its file without downsampling on every bind and binds
				// its click through bindPhotoItemClick with the tile index.
				photoGridView.setImageBitmap(
					BitmapFactoryInstrumentation.decodeFile(activity.photoFiles.get(index).getCanonicalPath()));
				CustomMemoAddActivity.bindPhotoItemClick(activity, photoGridView, index);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return photoGridView;
	}
}
