/*
 * Loads one grid thumbnail. It builds the URL with LeaveHelper.buildImageUrl from code "9", the
 * photo id and the adapter's app state and context. It then hands that URL, the photo_small_bg
 * drawable, the same code and the format to the adapter's shared ImageLoader2.
 */
package com.lanleto.app.sign.visit.adapter;

import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class PhotoLoadTask implements Runnable{

	/**
	 * These values are captured when getView runs, so the task uses the row as it was at that
	 * moment.
	 */
	private final ImageView imageView;
	private final String photoid; 
	private final String format; 
	private PhotoGridAdapter adapter;
	PhotoLoadTask(PhotoGridAdapter adapter,ImageView imageView, String photoid, String format ) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.photoid = photoid;
		this.format = format;
	}

	@Override
	public final void run(){
		adapter.imageLoader.display(imageView, LeaveHelper.buildImageUrl("9",photoid, adapter.appConfig,adapter.context), R.drawable.photo_small_bg,"9", format);
	}
}
