/*
 * Runs on a worker thread and hands the result back through imageView.post. Each address goes
 * through load: the memory cache, then an existing local file, then a cache file from
 * helper.imageLoader, downloading only when that file is missing. Each decoded bitmap is cached
 * under its own address.
 */
package com.lanleto.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 在线程池中加载一张图片：先试主地址（有时），不成再试备用地址；地址可以是本地文件路径，
 * 也可以是网络地址（下载到文件缓存）。得到的位图放入内存缓存，并在控件仍显示这张图片时显示它，
 * 都取不到时显示占位图。
 */
public class ImageLoadTask implements Runnable {
	private final LeaveHelper helper;

	private final String imageUrlAf;

	private final ImageView imageView;

	private final String imageUrl;

	private final boolean hasPrimaryUrl;

	private final int placeholderId;

	public ImageLoadTask(LeaveHelper helper, String imageUrlAf, ImageView imageView, String imageUrl,
			boolean hasPrimaryUrl, int placeholderId) {
		this.helper = helper;
		this.imageUrlAf = imageUrlAf;
		this.imageView = imageView;
		this.imageUrl = imageUrl;
		this.hasPrimaryUrl = hasPrimaryUrl;
		this.placeholderId = placeholderId;
	}

	@Override
	public void run() {
		// Skips all loading when the isTagStale check already holds before any work starts.
		if (helper.isTagStale(imageView, imageUrlAf, imageUrl)) {
			return;
		}
		Bitmap bitmap = null;
		if (hasPrimaryUrl) {
			bitmap = load(imageUrl);
		}
		if (bitmap == null) {
			// The fallback address is tried whenever the primary is skipped or gives no bitmap.
			bitmap = load(imageUrlAf);
		}
		final Bitmap shown = bitmap;
		imageView.post(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread, since the view can be rebound while the load
				// runs.
				if (helper.isTagStale(imageView, imageUrlAf, imageUrl)) {
					return;
				}
				if (shown != null) {
					imageView.setImageBitmap(shown);
				} else {
					imageView.setImageBitmap(helper.placeholderBitmaps.get(placeholderId));
				}
			}
		});
	}

	private Bitmap load(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = helper.memoryCache.getBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = new File(url);
		if (!file.isFile()) {
			file = helper.imageLoader.getFile(url);
			if (!file.isFile() && !download(url, file)) {
				return null;
			}
		}
		bitmap = LeaveHelper.decodeScaledFile(file);
		if (bitmap != null) {
			helper.memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private static boolean download(String url, File target) {
		byte[] data = DateFormatUtil.httpGetBytes(url, 30000);
		if (data == null) {
			return false;
		}
		try {
			OutputStream os = new FileOutputStream(target);
			os.write(data);
			os.close();
			return true;
		} catch (Exception e) {
			// A failed write removes the partial file, so a later isFile check does not accept it.
			target.delete();
			return false;
		}
	}
}
