/*
 * Loads one photo into its ImageView. It builds the image address from the photo id with
 * LeaveHelper and the adapter's app state and context, then hands it to the adapter's shared
 * downloader along with the item's format.
 */
package com.lanleto.common;

import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

/** 
  * 处理单个图片
*/
final class ImageLoadTask implements Runnable {
    
    private final ImageView imageView;
    
    private final String id;
    
    private final String format;
    
    private PhotoGridAdapter adapter;

    ImageLoadTask(final PhotoGridAdapter adapter, final ImageView image,
            final String id, final String format) {
    	this.adapter = adapter;
    	this.imageView = image;
    	this.id = id;
    	this.format = format;
    }

    @Override
    public final void run() {
    	 // The same "21" value goes to buildImageUrl and to display, so the two calls must be
    	 // changed together.
    	 String address = LeaveHelper.buildImageUrl(
                 "21", id,
                 adapter.app, adapter.context);
    	 adapter.downloader.display(imageView, address, R.drawable.default_big_img, "21", format);
    }
}
