/*
 * Grid adapter that shows a list of photo maps as fixed-height thumbnails. Each getView reuses or
 * creates an ImageView, reads the item's keys, posts an ImageLoadTask to fetch the image and
 * attaches a PhotoClickListener. The context, app state and downloader are package-visible because
 * those two helpers read them from the adapter.
 */
package com.lanleto.common;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanleto.AppState;
import com.lanleto.utils.download.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoGridAdapter extends BaseAdapter {

    /** 上下文对象 */
     Context context;
     
     /**
      * Shared app state, which ImageLoadTask passes on when it builds image addresses.
      */
     AppState app;
    /** 图片数据列表 */
    private ArrayList<HashMap<String, String>> items;

    /** ITEM 高度 */
    private int itemHeight;

    /**
     * items may be null, and getCount then reports 0. Example height: a 1080-pixel-wide screen at
     * density 3 gives (1080 - 204) / 3 = 292 pixels.
     */
    public PhotoGridAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        app = AppState.getInstance();
        // 缩略图宽度等于屏幕(减去边距)的3份之一
        itemHeight = (int) ((context.getResources().getDisplayMetrics().widthPixels - 
                (context.getResources().getDisplayMetrics().density * 68)) / 3);
    }

    @Override
    public final int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public final Object getItem(final int position) {
        // Returns null rather than throwing when there are no items or the position is at or past
        // the end.
        return (items == null || items.size() <= position ? null : items.get(position));
    }

    @Override
    public final long getItemId(final int position) {
        // The position is used as the id, so ids follow positions and not particular photos.
        return position;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup parents) {
        ImageView image = null;
        // A new ImageView gets the fixed itemHeight and center-crop scaling. A recycled one keeps
        // both settings and only gets a new image and a new listener.
        if (view == null) {
            image = new ImageView(context);
            
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, itemHeight));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            image = (ImageView) view;
        }
        // A key missing from the map comes back as null and is passed on unchanged.
        String id = items.get(position).get("id");
        String format = items.get(position).get("format");
        String memoid = items.get(position).get("memoid");
        String idarr = items.get(position).get("photoidarr");
        String formatarr = items.get(position).get("formatarr");
        String content = items.get(position).get("content");
        
        // Posting puts the image load after getView returns, on the looper of the thread that
        // created the adapter.
        handler.post(new ImageLoadTask(this, image, id, format));
        image.setOnClickListener(new PhotoClickListener(this, memoid,position,
        		idarr,formatarr,content));
        return image;
    }
    
    /**
     * A single ImageLoader2 is shared by every ImageLoadTask this adapter creates.
     */
    ImageLoader2 downloader = new ImageLoader2();
    
    private Handler handler = new Handler();

}
