/*
 * Closes the hosting activity when the photo view reports a tap on the photo, reaching the
 * activity through the fragment at tap time rather than holding it.
 */
package com.lanleto.app.custom.memo.page;

import android.view.View;

import com.lanleto.photoview.PhotoViewAttacher.OnPhotoTapListener;

final class FinishOnTapListener implements OnPhotoTapListener {
    private PhotoPageFragment fragment;

    FinishOnTapListener(PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoTap(final View view, final float x, final float y) {
    	fragment.getActivity().finish();
    }
}
