/*
 * Loads Weex images through Glide on the UI thread. Absolute paths under the app's storage and
 * cache directories are loaded as local files, and any other url is passed through
 * Bundle_confing.getImgUrl. A placeholder named by the strategy is shown alone when the url is
 * empty or ends with the placeholder name. Gif names get a plain load, and everything else becomes
 * a rounded bitmap. For http sources, the placeholder drawable is also used while loading and on
 * error.
 */
package tesla.ucmed.com.teslaui.Adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.ScreenUtil;

public class TSLImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without layout params the width calculation below has nothing to read, so the
                // request is dropped.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                String placholder = "";
                // Stays null unless the strategy names a placeholder; a null value later turns off
                // the placeholder and error images.
                Drawable plachHolderDrawable = null;
                if (strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
                    placholder = strategy.placeHolder;
                    plachHolderDrawable = GlideDrawable.createFromPath(Bundle_confing.getImgUrl(placholder));
                }

                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(placholder)) {
                    return;
                } else if (!TextUtils.isEmpty(placholder) && (TextUtils.isEmpty(url) || url.endsWith(placholder))) {
                    Glide.with(view.getContext())
                            .load(Bundle_confing.getImgUrl(placholder))
                            .into(view);
                } else {
                    // The url is non-empty here, because an empty url always matches one of the
                    // two branches above.
                    String temp;
                    String SDpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String Filepath = WXEnvironment.getApplication().getFilesDir().getAbsolutePath();
                    File exFilesDir = WXEnvironment.getApplication().getExternalFilesDir("");
                    // getExternalFilesDir returns null when external storage is unavailable, and
                    // the internal files path is then used so the prefix test still has a value.
                    String FileExpath = exFilesDir != null ? exFilesDir.
                            getAbsolutePath() : Filepath;
                    String Cachepath = WXEnvironment.getApplication().getCacheDir().getAbsolutePath();
                    File exCacheDir = WXEnvironment.getApplication().getExternalCacheDir();
                    String CacheExpath = exCacheDir != null ? exCacheDir.getAbsolutePath() : Cachepath;

                    // Urls under external storage or the app's files or cache directories are
                    // usable paths as they are and skip getImgUrl; for example, a file under
                    // getCacheDir() loads unchanged.
                    if (!(url.startsWith(SDpath) || url.startsWith(Filepath) || url.startsWith(FileExpath) || url.startsWith(Cachepath) || url.startsWith(CacheExpath))) {
                        temp = Bundle_confing.getImgUrl(url);
                    } else {
                        temp = url;
                    }
                    // Gif names skip rounding and any placeholder handling.
                    if (temp.endsWith("gif")) {
                        Glide.with(WXEnvironment.getApplication()).load(temp).into(view);
                    } else {
                        int blurradius = 0;
                        if (strategy == null) {
                            blurradius = 0;
                        } else {
                            blurradius = strategy.blurRadius;
                        }
                        boolean place_holder = false;
                        // Placeholder and error images are attached only for http sources that
                        // have a placeholder drawable.
                        if (temp.startsWith("http") && plachHolderDrawable != null) {
                            place_holder = true;
                        } else {
                            place_holder = false;
                        }
                        int Dwidth = ScreenUtil.DisplayWidth;
                        // Layout width in 750-unit design pixels, or 75 when the width is not
                        // positive; for example, 360 px on a 720 px screen gives 375.
                        int width=75;
                        if(view.getLayoutParams().width>0){
                             width = view.getLayoutParams().width * 750 / Dwidth;
                        }

                        final int radius = blurradius;
                        final int imageWidth = width;
                        // Requests the original size and leaves caching at Glide's defaults.
                        Glide.with(view.getContext())
                                .load(temp)
                                .asBitmap()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .placeholder(place_holder ? plachHolderDrawable : null)
                                .error(place_holder ? plachHolderDrawable : null)
                                .into(new BitmapImageViewTarget(view) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable
                                                = RoundedBitmapDrawableFactory.create(WXEnvironment.getApplication().getResources(), resource);
                                        // Scales the design radius to bitmap pixels: a 300 px
                                        // bitmap with radius 10 and width 375 gives 300*10/375 =
                                        // 8.
                                        circularBitmapDrawable.setCornerRadius(resource.getWidth() * radius / imageWidth);
                                        view.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                }
            }
        }, 0);
    }

    /**
     * Finds a drawable by name in the app package, returning 0 when there is none.
     */
    private int getResourceIdByFilter(String name) {
        Resources res = WXEnvironment.getApplication().getResources();
        return res.getIdentifier(name, "drawable", WXEnvironment.getApplication().getPackageName());
    }
}
