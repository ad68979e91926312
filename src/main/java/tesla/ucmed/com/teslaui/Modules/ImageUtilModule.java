/*
 * Saves remote images into a folder on external storage, reports image sizes, and opens a
 * full-screen preview, all for Weex scripts. saveImageToPhotosAlbum asks for write-storage
 * permission through AndPermission, loads the image at full size with Glide once the permission is
 * granted, and passes the bitmap to saveImageToGallery. That method writes a JPEG, asks the media
 * scanner to index it and reports the result to the callback. returnImageSize loads a bitmap only
 * to read its size, and handleImage builds the same ImageInfo list that previewImage in
 * ImagePickerModule does.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tesla.ucmed.com.teslaui.util.ImagePerview.ImageInfo;
import tesla.ucmed.com.teslaui.util.ImagePerview.ImagePreviewActivity;
import tesla.ucmed.com.teslaui.util.ScreenUtil;

public class ImageUtilModule extends WXModule {
    /**
     * Static, and jsCallback may be null, in which case only the returned boolean reports the
     * outcome. The file is named after the current time in milliseconds, so each save normally
     * gets its own file in the same folder.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, JSCallback jsCallback) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "保存图片";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // A failure here is only printed; opening the stream below then fails too, and the catch
        // block reports it.
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
             // Quality 100 is the highest JPEG setting; compress's boolean result decides which
             // callback branch runs.
             isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent whether or not compress succeeded, so the gallery is
            // asked to index the file in both cases.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess){
                if (jsCallback != null){
                    JSONObject map = new JSONObject();
                    // "success" is the string "true" here, but the boolean false on the failure
                    // paths.
                    map.put("success","true");
                    jsCallback.invoke(map);
                }
                return true;
            }else {
                if (jsCallback != null){
                    JSONObject map = new JSONObject();
                    map.put("success",false);
                    jsCallback.invoke(map);
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (jsCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("message", e.getMessage());
                jsCallback.invoke(jsonObject);
            }
            return false;
        }
    }

    @JSMethod
    public void saveImageToPhotosAlbum(final Map map, final JSCallback jsCallback) {
        // With no "url" key nothing happens and the callback is never invoked.
        if (map.containsKey("url")) {
            AndPermission.with(mWXSDKInstance.getContext())
                    .requestCode(111)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // SIZE_ORIGINAL on both axes asks Glide for the image at its own size
                            // rather than one scaled to a view, and the save runs once the bitmap
                            // is ready.
                            Glide.with(mWXSDKInstance.getContext()).load((String) map.get("url")).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    saveImageToGallery(mWXSDKInstance.getContext(), resource, jsCallback);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // A denied permission reports success false, with a message asking the
                            // user to turn on SD card read/write permission.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", false);
                            jsonObject.put("message", "请开启SD卡读写权限");
                            jsCallback.invoke(jsonObject);
                        }
                    })
                    .start();


        }
    }

    @JSMethod
    public void returnImageSize(Map map, final JSCallback jsCallback){
        if (map.containsKey("url")){
            Glide.with(mWXSDKInstance.getContext()).load((String)map.get("url")).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (jsCallback != null){
                        if (bitmap == null){
                            jsCallback.invoke(false);
                        }else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("width",bitmap.getWidth());
                            jsonObject.put("height",bitmap.getHeight());
                            jsCallback.invoke(jsonObject);
                        }
                    }

                }
            });
        }
    }

    @JSMethod
    public void handleImage(Map map) {
        if (map.containsKey("url")) {
            JSONArray imglist = (JSONArray) map.get("url");
            List<ImageInfo> imageInfo = new ArrayList<>();
            for (int i = 0; i < imglist.size(); i++) {
                ImageInfo ii = new ImageInfo();
                ii.bigImageUrl = imglist.getString(i);
                ii.thumbnailUrl = imglist.getString(i);
                ii.imageViewX = ScreenUtil.DisplayWidth / 2;
                ii.imageViewY = ScreenUtil.DisplayHeight / 2;
                imageInfo.add(ii);
            }
            Intent intent = new Intent(mWXSDKInstance.getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);  // 序列化
            bundle.putInt("CURRENT_ITEM", 0);      // 当前Item
            intent.putExtras(bundle);
            mWXSDKInstance.getContext().startActivity(intent);
            ((Activity) mWXSDKInstance.getContext()).overridePendingTransition(0, 0);
        }
    }
}
