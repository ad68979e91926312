/*
 * Loads a video's cover image into the holder's videoCover view through the adapter's downloader.
 * The address is built with type "13" from the video id and the app state, and default_big_img is
 * passed as the fallback drawable.
 */
package com.lanleto.app.circle;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class ImageLoadRunnable implements Runnable {
	private CircleOfWorkAdapter adapter;
	private final CircleItemHolder holder;
	private final String videoId;
	private final String format;

	ImageLoadRunnable(CircleOfWorkAdapter adapter, CircleItemHolder holder,
			String videoId, String format) {
		this.adapter = adapter;
		this.holder = holder;
		this.videoId = videoId;
		this.format = format;
	}

	@Override
	public final void run() {
		adapter.downloader.display(holder.videoCover,
				LeaveHelper.buildImageUrl("13", this.videoId,
						AppState.getInstance(), adapter.context),
				R.drawable.default_big_img, "13", this.format);
	}
}
