/*
 * Shows a three-column grid of photo thumbnails for VisitSignAddAty, reading the activity's
 * photoFiles list on every call so the grid reflects whatever the activity currently holds. After
 * the photos comes one extra "add" tile, which wires the activity's add-photo listener. Each photo
 * tile decodes its file and wires the activity's photo click listener with its index.
 */
package com.lanleto.app.sign.visit;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

import java.io.File;
import java.io.IOException;

/**
 * 图片展示适配器
 *
 */
@Instrumented
final class ImageGridAdapter extends BaseAdapter {
    
    private VisitSignAddAty activity;
    private int itemSize;
    
    public ImageGridAdapter(VisitSignAddAty aty) {
        activity = aty;
        // Tile side is a third of the screen width after 38dp of spacing; for example, 1080px at
        // density 3 gives (1080 - 114) / 3 = 322px, truncated to int.
        float itemWidth = (aty.getResources().getDisplayMetrics().widthPixels -
                38 * aty.getResources().getDisplayMetrics().density)/3;
        itemSize = (int)itemWidth;
    }
    
    @Override
    public final int getCount() {
        // The extra slot is the add tile, so an empty or null list still yields one cell.
        return activity.photoFiles == null ? 1 : activity.photoFiles
                .size() + 1;
    }
    
    @Override
    public final Object getItem(int position) {
        // Only real photos are returned; the add tile's position yields null.
        return (activity.photoFiles != null && activity.photoFiles
                .size() > position) ? activity.photoFiles
                .get(position) : null;
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        
        // The position equal to the photo count is the add tile; with nine photos it sits at
        // position 9 and is hidden, so no more photos can be added.
        if (position == activity.photoFiles.size()) {
            if(position!=9){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.safety_add_image);
                VisitSignAddAty.setAddPhotoListener(activity, imageView);
            }else{
                imageView.setVisibility(View.GONE);
            }
        } else {
            try {
                // Decodes the full file at its own size, with no sampling; the canonical path can
                // throw IOException, which is only printed.
                Bitmap bm = BitmapFactoryInstrumentation.decodeFile(((File) activity.photoFiles.get(position)).getCanonicalPath());
                imageView.setImageBitmap(bm);
                VisitSignAddAty.setPhotoClickListener(activity, imageView, position);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return imageView;
    }
}
