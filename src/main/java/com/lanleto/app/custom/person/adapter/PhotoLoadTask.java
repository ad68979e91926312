/*
 * Runnable posted by PhotoGridAdapter that builds a photo URL and hands it to the adapter's shared
 * ImageLoader2, with photo_small_bg as the placeholder.
 */
package com.lanleto.app.custom.person.adapter;

import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * gridview Item的显示图片task
 */
final class PhotoLoadTask implements Runnable {

	private final ImageView imageView;
	private final String photoId;
	private final String format;
	private PhotoGridAdapter owner;

	PhotoLoadTask(PhotoGridAdapter owner, ImageView imageView, String photoId,
			String format) {
		this.owner = owner;
		this.imageView = imageView;
		this.photoId = photoId;
		this.format = format;
	}

	@Override
	public final void run() {
		// The URL is built when the task runs, from the adapter's AppState and context, not when
		// the task is created.
		final String itemImageUrl = LeaveHelper.buildImageUrl(
				"9",
				photoId, owner.appSession, owner.context);
		owner.imageLoader.display(imageView, itemImageUrl,
				R.drawable.photo_small_bg,
				"9", format);
	}

}
