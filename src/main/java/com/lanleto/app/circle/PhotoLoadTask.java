/*
 * Posted by PhotoGridAdapter2 for each cell; it shows the photo with that id through ImageLoader2,
 * using image type "12" and the row's format, with default_big_img as the fallback. The id and
 * format are fixed when the cell is bound.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class PhotoLoadTask implements Runnable {
  private PhotoGridAdapter2 owner;
  private final ImageView imageView;
  private final String id;
  private final String format;

  PhotoLoadTask(PhotoGridAdapter2 owner, ImageView imageView, String id, String format) {
    this.owner = owner;
    this.imageView = imageView;
    this.id = id;
    this.format = format;
  }

  @Override
  public final void run() {
    owner.imageLoader.display(imageView, LeaveHelper.buildImageUrl("12", id, owner.userInfo, owner.context), R.drawable.default_big_img, "12", format);
  }
}
