/*
 * Fills a photo grid from a list of string maps, one map per cell. Each getView reuses or creates
 * an ImageView of fixed height itemSize. It posts a PhotoLoadTask to the main-thread Handler to
 * load the thumbnail, then attaches a PhotoClickListener that opens the viewer. The loader,
 * context and appConfig are package-visible so those two helpers can reach them.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import com.lanleto.AppState;
import com.lanleto.utils.download.ImageLoader2;

public final class PhotoGridAdapter extends BaseAdapter {
	ImageLoader2  imageLoader = new ImageLoader2();
	Context context;
	private ArrayList<HashMap<String, String>> items;
	private int itemSize;		//每项高度
	/**
	 * Created in the field initializer, so it is bound to the looper of the thread that builds the
	 * adapter.
	 */
	private Handler handler = new Handler();
	AppState appConfig; 

	public PhotoGridAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		this.context = context;
		this.items = dataList;
		appConfig = AppState.getInstance();
	    float	screenDensity = context.getResources().getDisplayMetrics().density;
	     int	screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// This gives the cell height as a third of the screen width less 68 density-scaled pixels.
		// For example, a 1080 px screen at density 3 gives (1080 - 204) / 3 = 292 px.
		itemSize = (int)((screenWidth-68*screenDensity)/3);
	 }

	@Override
	public			int getCount() {
		// A null list is shown as an empty grid.
		return items == null ? 0 : items.size();
	}

	@Override
	public 			Object getItem(int position) {
		// A position past the end yields null instead of an exception.
		if (items != null && items.size()>position){
			return items.get(position);
		}else{
			return null;
		}
	}

	@Override
	public 			long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		ImageView imageView;

		if (convertView == null) {
			imageView = new ImageView(context);
			// The width fills the column and the height is fixed to itemSize. CENTER_CROP then
			// fills that cell without distortion.
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else { 
			imageView = (ImageView) convertView;
		}
		// Each row map is expected to hold "id", "format", "photoidarr" and "formatarr". The list
		// itself is not null-checked here, because getView is only called for positions below
		// getCount.
		String photoid = items.get(position).get("id");
		String format = items.get(position).get("format");
		String photoidarr = items.get(position).get("photoidarr");
		String formatarr = items.get(position).get("formatarr");
		// Loading is deferred to a later turn of the message loop, so getView returns the view at
		// once.
		handler.post(new PhotoLoadTask(this,imageView, photoid, format));
		// A recycled view gets a fresh listener, so a tap always carries this row's position and
		// lists.
		imageView.setOnClickListener(new  PhotoClickListener(this,position, photoidarr, formatarr));
		return imageView;
	}
	


	
}
