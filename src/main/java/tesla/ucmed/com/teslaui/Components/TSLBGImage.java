/*
 * Acts as a div whose "src" property loads an image with Glide and sets it as the background of
 * the div's view once the bitmap is ready. Protocol-relative sources get "http:" added and sources
 * starting with "http" are loaded as given. Any other name is resolved locally: first as a path
 * built by Bundle_confing, then as a plain file, then as a bundled asset, and otherwise as a web
 * path.
 */
package tesla.ucmed.com.teslaui.Components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.io.InputStream;

import tesla.ucmed.com.teslaui.util.Bundle_confing;

public class TSLBGImage extends WXDiv {
    public TSLBGImage(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @WXComponentProp(name = "src")
    public void setsrc(String src) {
        String temp = src;

        if (temp.startsWith("//")){

            temp = "http:"+temp;

        } else if (!temp.startsWith("http") && !temp.startsWith("https")) {

            try {

                // The name goes through getUrl first, so "icon" is checked as "icon.png". If that
                // path is missing but temp exists as a file, temp is kept unchanged.
                if (new File(Bundle_confing.getContext_url_res(getUrl(temp))).exists()){

                    temp = Bundle_confing.getContext_url_res(getUrl(temp));

                } else if (new File(temp).exists()){

                } else {

                    try {

                        // The asset is opened only to check that it exists; if opening fails, the
                        // catch below switches to the web path instead.
                        InputStream in =  WXEnvironment.getApplication().getAssets().open(Bundle_confing.getAssets_res(getUrl(temp)));

                        temp = Bundle_confing.getAssets_url()+Bundle_confing.getAssets_res(getUrl(temp));

                        in.close();

                    } catch (Exception e) {

                        e.printStackTrace();

                        temp = Bundle_confing.getWeb_res(getUrl(temp));

                    }



                }

                // Local sources are loaded here and the method returns right after, so the load
                // call at the end runs only for remote sources.
                Glide.with(getContext())
                        .load(temp)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Glide calls this when the bitmap is ready, and the bitmap
                                // replaces the view's background.
                                getRealView().setBackgroundDrawable(new BitmapDrawable(resource));
                            }
                        });

            } catch (Exception e) {

                e.printStackTrace();

                Log.d("LCZ",e.getMessage());

            }

            return;
        } else {

            Log.d("temp1",temp);
        }


        Glide.with(getContext())
                .load(temp)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        getRealView().setBackgroundDrawable(new BitmapDrawable(resource));
                    }
                });
    }

    /**
     * Adds ".png" unless the name already ends in ".png" or ".jpg": "bg" becomes "bg.png",
     * "bg.jpg" stays, and "bg.gif" becomes "bg.gif.png".
     */
    private String getUrl(String url){
        if (url.endsWith(".png") || url.endsWith(".jpg")){
            return url;
        } else {
            return url+".png";
        }
    }
}
