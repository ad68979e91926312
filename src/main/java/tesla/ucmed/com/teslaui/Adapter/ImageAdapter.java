/*
 * Loads Weex images through Glide and shows them with rounded corners scaled to the view's width.
 * Each setImage call posts its work to the UI thread and resolves names through
 * Bundle_confing.getImgUrl. It then takes one of three paths: the placeholder alone when the url
 * is empty, a plain Glide load for gif names, or a rounded bitmap load. For http addresses, the
 * placeholder drawable is also shown while loading and on error.
 */
package tesla.ucmed.com.teslaui.Adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class ImageAdapter implements IWXImgLoaderAdapter {

        /**
         * Holds no state, so one instance can serve every image request.
         */
        public ImageAdapter() {
        }

        @Override
        public void setImage(final  String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
            // All view access runs in this runnable, posted to the UI thread with zero delay, so
            // setImage returns before the image is set.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view without layout params gives no width, so nothing is loaded.
                    if (view == null || view.getLayoutParams() == null) {
                        return;
                    }
                    String placholder = "";
                    // The strategy's blur radius is used as a corner radius in 750-unit design
                    // pixels; without a strategy the corners stay square.
                    int blurradius = 0;
                    if (strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
                        placholder = strategy.placeHolder;
                    }
                    if (strategy == null) {
                        blurradius = 0;
                    } else {
                        blurradius = strategy.blurRadius;
                    }
                    int Dwidth = ScreenUtil.DisplayWidth;
                    // View width converted to a 750-unit design scale, with 75 as the fallback
                    // when the layout width is MATCH_PARENT, WRAP_CONTENT or zero; for example,
                    // 540 px on a 1080 px screen gives 540*750/1080 = 375.
                    int width = 75;
                    if (view.getLayoutParams().width > 0) {
                        width = view.getLayoutParams().width * 750 / Dwidth;
                    }

                    // With neither an image nor a placeholder, the view is left untouched.
                    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(placholder)) {
                        return;
                    } else if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(placholder)){
                            // Copied into finals so the anonymous target can read them.
                            final int radius = blurradius;
                            final int imageWidth = width;
                            Glide.with(view.getContext())
                                    .load(Bundle_confing.getImgUrl(placholder))
                                    .asBitmap()
                                    .into(new BitmapImageViewTarget(view) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(WXEnvironment.getApplication().getResources(), resource);
                                            // Scales the design radius to bitmap pixels: a 600 px
                                            // wide bitmap with radius 20 and width 375 gives
                                            // 600*20/375 = 32 in integer math.
                                            circularBitmapDrawable.setCornerRadius(resource.getWidth() * radius / imageWidth);
                                            view.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                    } else {
                        String temp;
                        temp = Bundle_confing.getImgUrl(url);
                        // Names ending in gif skip bitmap conversion and rounding and are loaded
                        // with the application context.
                        if (temp.endsWith("gif")) {
                            Glide.with(WXEnvironment.getApplication()).load(temp).into(view);
                        } else if (!temp.startsWith("http")) {
                            final int radius = blurradius;
                            final int imageWidth = width;
                            Glide.with(view.getContext()).load(temp).asBitmap().into(new BitmapImageViewTarget(view){
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(WXEnvironment.getApplication().getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(resource.getWidth() * radius / imageWidth);
                                    view.setImageDrawable(circularBitmapDrawable);

                                }
                            });
                        } else {
                            // Built from the path getImgUrl gives for the placeholder name, and
                            // shown both while loading and on error.
                            Drawable plachHolderDrawable = GlideDrawable.createFromPath(Bundle_confing.getImgUrl(placholder));
                            final int radius = blurradius;
                            final int imageWidth = width;
                            // Remote images load at original size and bypass both the memory and
                            // disk caches, so each call fetches them again.
                            Glide.with(view.getContext())
                                    .load(temp)
                                    .asBitmap()
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(plachHolderDrawable)
                                    .error(plachHolderDrawable)
                                    .into(new BitmapImageViewTarget(view) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable
                                                    = RoundedBitmapDrawableFactory.create(WXEnvironment.getApplication().getResources(), resource);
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
         * Looks up a drawable by name in the app package; getIdentifier returns 0 when no such
         * drawable exists.
         */
        private int getResourceIdByFilter(String name) {
            Resources res = WXEnvironment.getApplication().getResources();
            return res.getIdentifier(name, "drawable", WXEnvironment.getApplication().getPackageName());
        }

    }
