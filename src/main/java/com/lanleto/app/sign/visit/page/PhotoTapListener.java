/*
 * Closes the hosting viewer activity when the photo is tapped. This requires the fragment to still
 * be attached.
 */
package com.lanleto.app.sign.visit.page;

import android.view.View;

import com.lanleto.photoview.PhotoViewAttacher;

final class PhotoTapListener  implements PhotoViewAttacher.OnPhotoTapListener { 
	private PhotoPageFragment fragment;
	PhotoTapListener(PhotoPageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onPhotoTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
