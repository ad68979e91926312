/*
 * Loads one photo into a grid cell through the adapter's ImageLoader2, with photo_small_bg shown
 * until the image arrives. The URL is built from the photo id with kind "2", and PhotoGridAdapter
 * posts this runnable to its handler from getView.
 */
package com.lanleto.app.custom.memo.adapter;

import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class ImageLoadRunnable implements Runnable{
	
	private final ImageView imageView;
	private final String photoId;
	private final String format;
	private PhotoGridAdapter adapter;
	
	ImageLoadRunnable(PhotoGridAdapter adapter, ImageView imageView, String photoId, String format){
		this.adapter = adapter;
		this.imageView = imageView;
		this.photoId = photoId;
		this.format = format;
	}
	
	@Override
	public final void run(){
		this.adapter.imageLoader.display(this.imageView, LeaveHelper.buildImageUrl("2", this.photoId, this.adapter.session, this.adapter.context), R.drawable.photo_small_bg, "2", format);
	}
}
