/*
 * Loads Weex images through Glide on the UI thread and reports each outcome to the strategy's
 * image listener when one is set. Urls under the app's storage and cache directories load as they
 * are, and other urls go through Bundle_confing.getImgUrl. The placeholder is shown alone for an
 * empty url or one ending with its name, and gif names load plainly. Other images become
 * anti-aliased rounded bitmaps whose corner radius follows the screen width. Success is reported
 * from setResource and failure from onLoadFailed; a request with no url and no placeholder is
 * reported as a failure with an empty url.
 */
package tesla.ucmed.com.teslaui.Adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.ScreenUtil;

public class TeslaImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view or its layout params missing ends the request without notifying the
                // listener.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                String placholder = "";
                Drawable plachHolderDrawable = null;
                if (strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
                    placholder = strategy.placeHolder;
                    // Taken from Bundle_confing.getPlaceHolderDrawable, and set only when the
                    // strategy names a placeholder.
                    plachHolderDrawable = Bundle_confing.getPlaceHolderDrawable(placholder);
                }
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(placholder)) {
                    // With nothing to load, the listener is still told, as a failure with an empty
                    // url.
                    if (strategy != null && strategy.getImageListener() != null) {
                        strategy.getImageListener().onImageFinish("", view, false, null);
                    }
                } else if (!TextUtils.isEmpty(placholder) && (TextUtils.isEmpty(url) || url.endsWith(placholder))) {
                    Glide.with(view.getContext())
                            .load(Bundle_confing.getImgUrl(placholder))
                            .into(view);
                    // placholder is non-empty only when strategy is non-null, so strategy needs no
                    // null check in this branch.
                    if (strategy.getImageListener() != null) {
                        // Success is reported as soon as the Glide request is issued, before the
                        // placeholder has finished loading.
                        strategy.getImageListener().onImageFinish(Bundle_confing.getImgUrl(placholder), view, true, null);
                    }
                } else {
                    // The url is non-empty here, since both empty-url cases are handled above.
                    String temp;
                    String SDpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String Filepath = WXEnvironment.getApplication().getFilesDir().getAbsolutePath();
                    File exFilesDir = WXEnvironment.getApplication().getExternalFilesDir("");
                    String FileExpath = exFilesDir != null ? exFilesDir.
                            getAbsolutePath() : Filepath;
                    String Cachepath = WXEnvironment.getApplication().getCacheDir().getAbsolutePath();
                    File exCacheDir = WXEnvironment.getApplication().getExternalCacheDir();
                    // getExternalCacheDir can return null, in which case the internal cache path
                    // is used for the prefix test.
                    String CacheExpath = exCacheDir != null ? exCacheDir.getAbsolutePath() : Cachepath;

                    // Any url outside these local directories is mapped through getImgUrl.
                    if (!(url.startsWith(SDpath) || url.startsWith(Filepath) || url.startsWith(FileExpath) || url.startsWith(Cachepath) || url.startsWith(CacheExpath))) {
                        temp = Bundle_confing.getImgUrl(url);
                    } else {
                        temp = url;
                    }
                    if (temp.endsWith("gif")) {
                        Glide.with(WXEnvironment.getApplication()).load(temp).into(view);
                        if (strategy != null && strategy.getImageListener() != null) {
                            // For gif names the listener gets success right after the request
                            // starts, not when Glide finishes.
                            strategy.getImageListener().onImageFinish(temp, view, true, null);
                        }
                    } else {
                        int blurradius = 0;
                        if (strategy == null) {
                            blurradius = 0;
                        } else {
                            blurradius = strategy.blurRadius;
                        }
                        boolean place_holder = false;
                        // Placeholder and error drawables apply only to http sources that have a
                        // resolved placeholder drawable.
                        if (temp.startsWith("http") && plachHolderDrawable != null) {
                            place_holder = true;
                        } else {
                            place_holder = false;
                        }
                        // Captured for the corner radius, which here depends on the screen width
                        // rather than the bitmap or view width.
                        final int Dwidth = ScreenUtil.DisplayWidth;
                        final int radius = blurradius;
                        // The resolved url is captured so both callbacks report the address that
                        // was actually loaded.
                        final String tempUrl = temp;
                        Glide.
                                with(view.getContext())
                                .load(temp)
                                .asBitmap()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .skipMemoryCache(true)
                                .placeholder(place_holder ? plachHolderDrawable : null)
                                .error(place_holder ? plachHolderDrawable : null)
                                .into(new BitmapImageViewTarget(view) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable
                                                = RoundedBitmapDrawableFactory.create(WXEnvironment.getApplication().getResources(), resource);
                                        // Converts the radius from 750-unit design pixels to
                                        // screen pixels in float math; for example, radius 20 on a
                                        // 1080 px screen gives 1080*20/750 = 28.8.
                                        circularBitmapDrawable.setCornerRadius(Dwidth * radius / 750.0F);
                                        circularBitmapDrawable.setAntiAlias(true);
                                        view.setImageDrawable(circularBitmapDrawable);
                                        if (strategy != null && strategy.getImageListener() != null) {
                                            // Called only when a bitmap is delivered. A failed
                                            // load is reported from onLoadFailed.
                                            strategy.getImageListener().onImageFinish(tempUrl, view, resource == null ? false : true, null);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        // super sets the error drawable, which exists only in the
                                        // http placeholder case, before the listener hears of the
                                        // failure.
                                        super.onLoadFailed(e, errorDrawable);
                                        if (strategy != null && strategy.getImageListener() != null) {
                                            strategy.getImageListener().onImageFinish(tempUrl, view, false, null);
                                        }
                                    }
                                });
                    }
                }
            }
        }, 0);
    }
}
