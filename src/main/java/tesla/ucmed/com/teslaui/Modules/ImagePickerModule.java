/*
 * Bridges Weex script calls to an image-picker library and to two preview activities. imagepicker
 * configures the picker from the param map, sets a listener on the selector that hands chosen
 * paths to the script callback, and opens ImageGridActivity, either straight to the camera or with
 * a list of given images. imagepreview opens the paths in ImagePreviewActivity, or in
 * ImagePreviewDelActivity when showDelete is "true", in which case deleted positions are also
 * reported. previewImage sends a list of URLs to ImagePreviewActivity as serialized ImageInfo
 * objects.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.imageloader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.weex_module.ImagePickerListener;
import com.lzy.imagepicker.weex_module.ImageSelector;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tesla.ucmed.com.teslaui.util.ImagePerview.ImageInfo;
import tesla.ucmed.com.teslaui.util.ImagePerview.ImagePreviewActivity;
import tesla.ucmed.com.teslaui.util.ScreenUtil;

public class ImagePickerModule extends WXModule {

    /**
     * Holds the selector from the latest call that set a listener; that listener is how results
     * reach the script.
     */
    private ImageSelector imageSelector;


    @JSMethod
    public void imagepicker(Map params, final JSCallback jsCallback) {
        imageSelector = ImageSelector.getInstance();
        // The listener is set again on every call, pointing at this call's jsCallback; DeleteImage
        // does nothing in the picker flow.
        imageSelector.setImagePickerListener(new ImagePickerListener() {

            @Override
            public void pickerFinish(List<String> path) {
                jsCallback.invoke(path);
            }

            @Override
            public void DeleteImage(int position) {

            }
        });
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器

        ArrayList<ImageItem> images = new ArrayList<>();
        // "paths" must be a fastjson JSONArray; each element's toString becomes an ImageItem path,
        // and the list goes to the grid under "IMAGES".
        if (params.containsKey("paths")) {
            JSONArray paths = (JSONArray) params.get("paths");
            if (paths.size() > 0) {
                for (Object pathString : paths) {
                    ImageItem item = new ImageItem();
                    item.path = pathString.toString();
                    images.add(item);
                }
            }
        }

        if (params.containsKey("num")) {
            // "0" and "1" both mean single selection. Any other value turns on multi mode with
            // that number as the limit, e.g. "num": 3 gives a limit of 3, and a non-numeric value
            // makes parseInt throw.
            if (params.get("num").toString().equals("0") || params.get("num").toString().equals("1")) {
                imagePicker.setMultiMode(false);
            }else {
                imagePicker.setMultiMode(true);
                // Parsed from its text form, so a "num" sent as a number or a string such as "3"
                // both work.
                imagePicker.setSelectLimit(Integer.parseInt(params.get("num").toString()));

            }
        }else {
            // Without "num", multi mode is on and no select limit is set by this call.
            imagePicker.setMultiMode(true);
        }


        if (params.containsKey("cropwidth")) {
            // Crop and output sizes are cast to Integer, so the script must send whole numbers; a
            // value parsed as another number type fails the cast.
            imagePicker.setFocusWidth((Integer) params.get("cropwidth"));
            imagePicker.setCrop(true);
        }else {
            imagePicker.setCrop(false);
        }

        // This block runs after the cropwidth block, so crop ends up on when either "cropwidth" or
        // "cropheight" is present.
        if (params.containsKey("cropheight")) {
            imagePicker.setFocusHeight((Integer) params.get("cropheight"));
            imagePicker.setCrop(true);
        }

        if (params.containsKey("savewidth")) {
            imagePicker.setOutPutX((Integer) params.get("savewidth"));
        }

        if (params.containsKey("saveheight")) {
            imagePicker.setOutPutY((Integer) params.get("saveheight"));
        }
        // "album" hides the camera button, "camera" opens the grid with TAKE set and returns at
        // once, and any other value, or none, shows the camera button.
        if (params.containsKey("sourceType")) {
            if (((String) params.get("sourceType")).equals("album")) {
                imagePicker.setShowCamera(false);
            } else if (((String) params.get("sourceType")).equals("camera")) {
                Intent intent = new Intent(mWXSDKInstance.getContext(), ImageGridActivity.class);
                intent.putExtra("TAKE",true);
                mWXSDKInstance.getContext().startActivity(intent);
                // Returning here means the "IMAGES" list is never sent in camera mode.
                return;
            } else {
                imagePicker.setShowCamera(true);                  //显示拍照按钮
            }
        } else {
            imagePicker.setShowCamera(true);                  //显示拍照按钮
        }

        // The grid always receives "IMAGES", an empty list when no paths were given.
        Intent intent = new Intent(mWXSDKInstance.getContext(), ImageGridActivity.class);
        intent.putExtra("IMAGES", images);
        mWXSDKInstance.getContext().startActivity(intent);


    }


    /**
     * An empty array still opens the preview, with an empty list; currentPos is passed through
     * unchecked as the starting position.
     */
    @JSMethod
    public void imagepreview(String[] paths, int currentPos, final JSCallback jscallback) {

        ArrayList<ImageItem> images = new ArrayList<>();
        if (paths.length > 0) {
            for (String pathString : paths) {
                ImageItem item = new ImageItem();
                item.path = pathString;
                images.add(item);
            }
        }
        //                    点击图片预览
        Intent intentPreview = new Intent(mWXSDKInstance.getContext(), ImagePreviewActivity.class);
        intentPreview.putExtra("extra_image_items", images);
        intentPreview.putExtra("selected_image_position", currentPos);
        intentPreview.putExtra("extra_from_items", true);
        mWXSDKInstance.getContext().startActivity(intentPreview);

    }

    /**
     * Each URL is used as both the big image and the thumbnail, and the origin point is the screen
     * centre from ScreenUtil, e.g. 1080 by 1920 gives (540, 960). The list always opens at item 0,
     * and with no "url" key nothing happens.
     */
    @JSMethod
    public void previewImage(Map map) {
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


    /**
     * Only the exact string "true" selects the deletable preview; any other value falls back to
     * the three-argument overload. Here the same jscallback gets a position from DeleteImage and a
     * path list from pickerFinish, so the script must tell an int from a list.
     */
    @JSMethod
    public void imagepreview(String[] paths, int currentPos,String showDelete, final JSCallback jscallback) {
        if (showDelete.equals("true")){
            imageSelector = ImageSelector.getInstance();
            imageSelector.setImagePickerListener(new ImagePickerListener() {

                @Override
                public void pickerFinish(List<String> path) {
                    jscallback.invoke(path);
                }

                @Override
                public void DeleteImage(int position) {
                    jscallback.invoke(position);
                }
            });
            ArrayList<ImageItem> images = new ArrayList<>();
            if (paths.length > 0) {
                for (String pathString : paths) {
                    ImageItem item = new ImageItem();
                    item.path = pathString;
                    images.add(item);
                }
            }
            //                    点击图片预览
            Intent intentPreview = new Intent(mWXSDKInstance.getContext(), ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", images);
            intentPreview.putExtra("selected_image_position", currentPos);
            intentPreview.putExtra("extra_from_items", true);

            mWXSDKInstance.getContext().startActivity(intentPreview);
        }else {
            imagepreview(paths,currentPos,jscallback);

        }

    }

    private ImageSelector loadConfig(ImageSelector imageSelector) {
        //构造设置
        imageSelector.setSelectModel(1);
        imageSelector.setMaxCount(-1);
        imageSelector.setGridColumns(4);
        imageSelector.setShowCamera(true);
        return imageSelector;
    }
}
