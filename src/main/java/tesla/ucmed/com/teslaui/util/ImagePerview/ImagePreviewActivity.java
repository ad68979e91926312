/*
 * Turns the launching intent's images into a list of URL strings, then pages through them in a
 * ViewPager that is the whole content view, one zoomable PhotoView per page, each filled by Glide.
 * ImageInfo extras win when present: their big image URLs go through Bundle_confing.getImgUrl and
 * CURRENT_ITEM picks the start page. Otherwise picker item paths are used as they are, starting at
 * selected_image_position. urls is filled before the adapter is set and is not changed afterwards,
 * so getCount stays in step with it.
 */
package tesla.ucmed.com.teslaui.util.ImagePerview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanleto.photoview.PhotoView;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tesla.ucmed.com.teslaui.util.Bundle_confing;

/**
 * Shows images one page each, zoomable, starting at the chosen one: ImageInfos ("IMAGE_INFO",
 * "CURRENT_ITEM") or picked ImageItems ("extra_image_items", "selected_image_position").
 */
public class ImagePreviewActivity extends Activity {
    /**
     * Each page's count and source come from this list.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable infos = getIntent().getSerializableExtra("IMAGE_INFO");
        Serializable items = getIntent().getSerializableExtra("extra_image_items");
        int current;
        if (infos != null) {
            // A non-null extra is cast to a list, and each element to ImageInfo, so an element of
            // another type throws here.
            for (Object info : (List<?>) infos) {
                urls.add(Bundle_confing.getImgUrl(((ImageInfo) info).bigImageUrl));
            }
            current = getIntent().getIntExtra("CURRENT_ITEM", 0);
        } else {
            // With neither extra, urls stays empty and the pager has no pages, though the start
            // index is still read.
            if (items != null) {
                for (Object item : (List<?>) items) {
                    urls.add(((ImageItem) item).path);
                }
            }
            current = getIntent().getIntExtra("selected_image_position", 0);
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so identity
                // comparison is enough to match a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView image = new PhotoView(ImagePreviewActivity.this);
                Glide.with(ImagePreviewActivity.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view, so it is removed directly; a page built again later is
                // loaded by Glide again.
                container.removeView((View) object);
            }
        });
        // Set before setContentView. For example, with three URLs and index 2, the third image is
        // shown first.
        pager.setCurrentItem(current);
        setContentView(pager);
    }
}
