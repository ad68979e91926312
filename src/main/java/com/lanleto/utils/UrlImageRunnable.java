/*
 * Reads only the memory cache and never touches the network or disk. When neither address has a
 * cached bitmap it returns without posting, so unlike ImageLoadTask it shows no placeholder.
 */
package com.lanleto.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * 图片已在内存缓存中时使用：取出位图（先主地址、后备用地址），回到界面线程显示，
 * 控件已被复用到别的图片时不显示。
 */
public class UrlImageRunnable implements Runnable {
	private final LeaveHelper helper;

	private final ImageView imageView;

	private final String imageUrlAf;

	private final String imageUrl;

	public UrlImageRunnable(LeaveHelper helper, ImageView imageView, String imageUrlAf, String imageUrl) {
		this.helper = helper;
		this.imageView = imageView;
		this.imageUrlAf = imageUrlAf;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		// A null address is skipped, and the primary address wins when both are cached.
		Bitmap bitmap = imageUrl == null ? null : helper.memoryCache.getBitmap(imageUrl);
		if (bitmap == null && imageUrlAf != null) {
			bitmap = helper.memoryCache.getBitmap(imageUrlAf);
		}
		if (bitmap == null) {
			return;
		}
		final Bitmap shown = bitmap;
		imageView.post(new Runnable() {
			@Override
			public void run() {
				// The stale check runs only here on the UI thread, just before the bitmap is set.
				if (!helper.isTagStale(imageView, imageUrlAf, imageUrl)) {
					imageView.setImageBitmap(shown);
				}
			}
		});
	}
}
