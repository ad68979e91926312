/*
 * Grid adapter for one visit's photo thumbnails. Each getView sizes square cells to a third of the
 * screen width left over after fixed spacing and reservedWidth, and resizes the host GridView so
 * that every row fits. It then posts a PhotoLoadTask to fetch the image and sets a
 * PhotoClickListener that opens the full set. The loader, context and AppState fields are
 * package-visible so those two helpers can read them.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanleto.AppState;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.utils.download.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户追访图片的gridview的adapter
 */
public final class PhotoGridAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> photos;
	private int itemSize;
	private GridView gridView;
	ImageLoader2 imageLoader = new ImageLoader2();
	Context context;
	AppState appSession;
	private Handler handler = new Handler();
	
	private int reservedWidth = 0;


	public PhotoGridAdapter(Context context,
			ArrayList<HashMap<String, String>> photos, GridView gridView, int reservedWidth) {
		this.context = context;
		this.photos = photos;
		this.gridView = gridView;
		this.reservedWidth = reservedWidth;
		appSession = AppState.getInstance();
	}

	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Width comes from the display rather than the GridView, so reservedWidth must cover any
		// space beside the grid.
		int measuredWidth = context.getResources().getDisplayMetrics().widthPixels;
		int horizontalSpacing = 2;
		int outsideLayoutWidth = DateFormatUtil.dpToPx(context, 48);
		// GridView横向间隔*2 + 外边框布局
		int wholeHorizontalSpacing = DateFormatUtil.dpToPx(context,
				horizontalSpacing * 2) + outsideLayoutWidth;

		int actualGridWidth = measuredWidth - wholeHorizontalSpacing
				- reservedWidth;

		// For example, if dpToPx gives 3 px per dp, a 1080 px screen has spacing 12 + 144 = 156
		// px. With reservedWidth 0 the grid is 924 px, and each cell is 924 / 3 - 5 = 303 px.
		this.itemSize = actualGridWidth / 3 - 5;

		int num = photos.size();
		// The row count is photos divided by 3, rounded up, so 4 photos need 2 rows.
		if (num % 3 == 0) {
			num = num / 3;
		} else {
			num = num / 3 + 1;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// The height adds 2 dp for each gap between rows and is recomputed on every getView call.
		params.height = itemSize * num
				+ DateFormatUtil.dpToPx(context, 2 * (num - 1));
		gridView.setLayoutParams(params);
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
					itemSize));
		} else {
			imageView = (ImageView) convertView;
		}
		String photoId = photos.get(position).get("id");
		String format = photos.get(position).get("format");
		String idlist = photos.get(position).get("photoidarr");
		String formatlist = photos.get(position).get("formatarr");
		// Posting runs the load on the thread that created this adapter's Handler, after getView
		// returns.
		handler.post(new PhotoLoadTask(this, imageView, photoId, format));
		// A new listener is set on every bind, so a recycled view opens at its current position.
		imageView.setOnClickListener(new PhotoClickListener(this,position,idlist,formatlist));
		
		return imageView;
	}

}
