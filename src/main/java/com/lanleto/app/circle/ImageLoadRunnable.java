package com.lanleto.app.circle;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * Loads the attachment image for a post into the holder's image view, with type code "13" used for
 * both the URL and the downloader.
 */
final class ImageLoadRunnable implements Runnable {
	private CircleOfWorkAdapter adapter;
	private final CircleItemHolder holder;
	private final String content;
	private final String fileName;

	ImageLoadRunnable(CircleOfWorkAdapter adapter, CircleItemHolder holder_,
			String content_, String fileName_) {
		this.adapter = adapter;
		this.holder = holder_;
		this.content = content_;
		this.fileName = fileName_;
	}

	@Override
	public final void run() {
		// R.drawable.default_big_img is shown until the download finishes or if it fails.
		adapter.downloader.display(holder.moreImage,
				LeaveHelper.buildImageUrl("13", this.content,
						AppState.getInstance(), adapter.context),
				R.drawable.default_big_img, "13", this.fileName);
	}
}
