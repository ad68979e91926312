/*
 * Photo-tap listener that finishes its ImageShowAc on any tap, whatever the tap coordinates.
 */
package com.lanleto.common;

import android.view.View;

import com.lanleto.photoview.PhotoViewAttacher;

final class PhotoTapFinishListener implements
PhotoViewAttacher.OnPhotoTapListener {
private ImageShowAc activity = null;

PhotoTapFinishListener(ImageShowAc act) {

this.activity = act;
}

@Override
public final void onPhotoTap(View view, float x, float y) {
this.activity.finish();
}
}
