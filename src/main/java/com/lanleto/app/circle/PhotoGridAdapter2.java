/*
 * Feeds a photo grid in which each cell is a code-built ImageView spanning its column width, with
 * a fixed height. Each map row supplies the photo id and format for the thumbnail, loaded by a
 * posted PhotoLoadTask, and the memo fields handed to MemoPhotoClickListener for taps. A null list
 * shows no cells.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoGridAdapter2 extends BaseAdapter {
  Context context;
  private ArrayList<HashMap<String, String>> photoList;
  /**
   * Cell height in pixels, set once in the constructor.
   */
  private int itemSize;
  com.lanleto.utils.download.ImageLoader2 imageLoader = new com.lanleto.utils.download.ImageLoader2();
  /**
   * Signed-in user state passed to LeaveHelper.buildImageUrl when thumbnails load.
   */
  com.lanleto.AppState userInfo;
  private Handler handler = new Handler();

  public PhotoGridAdapter2(Context context, ArrayList<HashMap<String, String>> photoList) {
    this.context = context;
    this.photoList = photoList;
    userInfo = com.lanleto.AppState.getInstance();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // 68dp of margins is removed from the screen width and the rest split three ways: 1080 px at
    // density 3 gives (1080 − 204) / 3 = 292.
    itemSize = (int) ((dm.widthPixels - 68.0F * dm.density) / 3.0F);
  }

  @Override
  public final int getCount() {
    return photoList == null ? 0 : photoList.size();
  }

  @Override
  public final Object getItem(int position) {
    return photoList != null && photoList.size() > position ? photoList.get(position) : null;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View v;
    if (convertView == null) {
      // New cells get the fixed height and centre-crop scaling; recycled cells keep both and only
      // get new content.
      v = new ImageView(context);
      v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
      ((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_CROP);
    } else {
      v = convertView;
    }
    ImageView imageView = (ImageView) v;
    // Keys missing from a row's map yield null; id and format feed the thumbnail, the other four
    // the click listener.
    String id = photoList.get(position).get("id");
    String format = photoList.get(position).get("format");
    String memoId = photoList.get(position).get("memoid");
    String idStr = photoList.get(position).get("photoidarr");
    String formatStr = photoList.get(position).get("formatarr");
    String memoName = photoList.get(position).get("content");
    // Posting defers the load until after getView returns, on the handler's thread.
    handler.post(new PhotoLoadTask(this, imageView, id, format));
    // A new listener on every bind, so a recycled cell opens the memo for its current position.
    imageView.setOnClickListener(new MemoPhotoClickListener(this, memoId, position, idStr, formatStr, memoName));
    return v;
  }
}
