/*
 * Loads a page's full-size photo into the fragment's PhotoView through the activity's static
 * ImageLoader2. It builds the URL with code "8" from the fragment's content id, app state and
 * context.
 */
package com.lanleto.app.sign.visit.page;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class PhotoLoadRunnable   implements Runnable { 
	private PhotoPageFragment fragment;
	PhotoLoadRunnable(PhotoPageFragment fragment) {
		this.fragment = fragment;
	}
	@Override 
	public final void run() {	
		// Reads photoView when it runs, so it must be posted after onCreateView has set it.
		VisitSignPhotoCirclesActivity.imageLoader.display( fragment.photoView, 
				LeaveHelper.buildImageUrl("8", fragment.content,  fragment.appConfig, fragment.context  ),
				R.drawable.default_big_img, "8",fragment.format);
	}
}
