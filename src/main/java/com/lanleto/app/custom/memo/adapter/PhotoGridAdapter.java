/*
 * Shows one memo's photos as ImageView cells, one for each map in the row list. The constructor
 * sets the cell height to a third of the screen width left after 68dp. getView reuses or creates
 * an ImageView, posts an ImageLoadRunnable to handler so the image loads in a later pass of that
 * looper, and attaches a PhotoClickListener with the cell's position. ImageLoadRunnable and
 * PhotoClickListener read the loader, session and context fields.
 */
package com.lanleto.app.custom.memo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanleto.AppState;
import com.lanleto.utils.download.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoGridAdapter extends BaseAdapter{

	Context context;
	AppState session;
	/**
	 * Each adapter has its own loader instance.
	 */
	ImageLoader2 imageLoader = new ImageLoader2();
	private ArrayList<HashMap<String, String>> items;
	private int itemSize;
	/**
	 * Created with the adapter, so posted loads run on the looper of the thread that built it.
	 */
	private Handler handler = new Handler();

	public PhotoGridAdapter(Context context,
			ArrayList<HashMap<String, String>> rows) {
		this.context = context;
		this.items = rows;
		session = AppState.getInstance();
		float width = context.getResources().getDisplayMetrics().widthPixels;
		float density = context.getResources().getDisplayMetrics().density;
		float left = 68.0F * density;
		// For example, 1080 px wide at density 3: 68 × 3 = 204, and (1080 − 204) / 3 = 292 px per
		// cell.
		itemSize = (int) ((width - left) / 3.0F);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || items.size() <= position ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new ImageView(context);
			// The width fills the column and the height is itemSize; CENTER_CROP crops the image
			// to fill the cell.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemSize));
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			view = convertView;
		}
		final ImageView imageView = (ImageView) view;

		final String id = items.get(position).get("id");
		final String format = items.get(position).get("format");
		final String memoId = items.get(position).get("memoid");
		final String photoidarr = items.get(position).get("photoidarr");
		final String formatarr = items.get(position).get("formatarr");
		final String content = items.get(position).get("content");
		// Posting defers the display call until after getView returns; a reused view is posted
		// again with the new cell's id and format.
		handler.post(new ImageLoadRunnable(this, imageView, id, format));
		imageView.setOnClickListener(new PhotoClickListener(this, memoId, position, photoidarr, formatarr, content));
		return view;
	}
}
