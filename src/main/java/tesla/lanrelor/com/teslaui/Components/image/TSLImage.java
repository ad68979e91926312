/*
 * Shows images in a custom image view: the src string is rewritten by the SDK instance, then
 * loaded locally or handed to the image loader adapter. setProperty sends resize, resizeMode and
 * src to their setters and swallows filter and imageQuality. When properties change,
 * updateProperties copies the border's corner radii onto the view and the current drawable. Before
 * construction, the Ceator factory fills a missing src from a placeholder attribute.
 */
package tesla.lanrelor.com.teslaui.Components.image;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.common.WXImageSharpen;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.border.BorderDrawable;
import com.taobao.weex.utils.ImageDrawable;
import com.taobao.weex.utils.ImgURIUtil;
import com.taobao.weex.utils.WXDomUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class TSLImage extends WXComponent<ImageView> {

    @Deprecated
    public TSLImage(WXSDKInstance instance, WXDomObject node, WXVContainer parent, String instanceId, boolean lazy) {
        this(instance, node, parent);
    }

    public TSLImage(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ImageView initComponentHostView(@NonNull Context context) {
        // The view keeps a reference to this component through holdComponent.
        TSLImageView image = new TSLImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // setCropToPadding exists only from API 16, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            image.setCropToPadding(true);
        }

        image.holdComponent(this);

        return image;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            // Returning true marks these keys as handled, so the superclass never sees filter or
            // imageQuality.
            case "filter":
                return true;
            case "resizeMode":
                // A non-string param becomes null and the setter is skipped, yet the key still
                // counts as handled.
                String resize_mode = WXUtils.getString(param, null);
                if (resize_mode != null) {
                    setResizeMode(resize_mode);
                }

                return true;
            case "resize":
                String resize = WXUtils.getString(param, null);
                if (resize != null) {
                    setResize(resize);
                }
                return true;
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;
            case "imageQuality":
                return true;
        }

        return super.setProperty(key, param);
    }

    @Override
    public void refreshData(WXComponent cmp) {
        super.refreshData(cmp);
        // Reloads the image from the other component's src only when it is also a TSLImage; other
        // types only get the superclass refresh.
        if (cmp instanceof TSLImage) {
            setSrc(cmp.getDomObject().getAttrs().getImageSrc());
        }
    }

    @WXComponentProp(name = "resizeMode")
    public void setResizeMode(String mode) {
        getHostView().setScaleType(getResizeMode(mode));
    }

    /**
     * Unknown or empty modes fall back to FIT_XY, so "cover" gives CENTER_CROP but "center"
     * stretches like "stretch".
     */
    private ImageView.ScaleType getResizeMode(String mode) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        if (!TextUtils.isEmpty(mode)) {
            switch (mode) {
                case "contain":
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "cover":
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                case "stretch":
                    scaleType = ImageView.ScaleType.FIT_XY;
                    break;
            }
        }
        return scaleType;
    }

    @WXComponentProp(name = "resize")
    public void setResize(String resize) {
        getHostView().setScaleType(getResizeMode(resize));
    }

    /**
     * A null drawable or missing host view leaves whatever image is already shown.
     */
    private void setLocalSrc(Uri localSrc) {

        Drawable drawable = ImgURIUtil.getDrawableFromLoaclSrc(getContext(), localSrc);
        if (drawable == null) {
            return;
        }

        ImageView image = getHostView();
        if (image == null) {
            return;
        }
        image.setImageDrawable(drawable);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if (src != null) {
            WXSDKInstance instance = getInstance();
            // The instance may rewrite the URI, and the branch is chosen on the rewritten scheme,
            // not on the raw src.
            Uri rewrited = instance.rewriteUri(Uri.parse(src), "image");
            if ("local".equals(rewrited.getScheme())) {
                setLocalSrc(rewrited);
            } else {
                setRemoteSrc(rewrited);
            }
        }
    }

    /**
     * Builds a loading strategy from the node's attributes and styles, then passes the URL to the
     * instance's image loader adapter.
     */
    private void setRemoteSrc(final Uri rewrited) {
        WXImageStrategy imageStrategy = new WXImageStrategy();
        imageStrategy.isClipping = true;
        WXImageSharpen sharpen = getDomObject().getAttrs().getImageSharpen();
        if (sharpen == WXImageSharpen.SHARPEN) {
            imageStrategy.isSharpen = true;
        } else {
            imageStrategy.isSharpen = false;
        }
        // The border radius is truncated to int here, so 8.5 becomes 8.
        imageStrategy.blurRadius = (int) getDomObject().getStyles().getBorderRadius();
        Log.d("LCZ_image", getDomObject().getStyles().getBorderRadius() + "");
        imageStrategy.setImageListener(new WXImageStrategy.ImageListener() {
            @Override
            public void onImageFinish(String url, ImageView imageView, boolean result, Map extra) {
                // The load event carries success and the bitmap's natural size, which is 0 × 0
                // when the view does not hold an ImageDrawable.
                if (getDomObject() != null && getDomObject().getEvents().contains("load")) {
                    Map<String, Object> params = new HashMap<>();
                    Map<String, Object> sizeP = new HashMap<>(2);
                    if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable() instanceof ImageDrawable) {
                        sizeP.put("naturalWidth", ((ImageDrawable) imageView.getDrawable()).getBitmapWidth());
                        sizeP.put("naturalHeight", ((ImageDrawable) imageView.getDrawable()).getBitmapHeight());

                    } else {
                        sizeP.put("naturalWidth", 0);
                        sizeP.put("naturalHeight", 0);
                    }

                    if (getDomObject() != null && containsEvent("load")) {
                        params.put("success", result);
                        params.put("size", sizeP);
                        fireEvent("load", params);
                    }
                }
            }
        });

        WXSDKInstance instance = getInstance();
        // The placeholder goes through the same URI rewrite as src, so both resolve the same way.
        if (getDomObject().getAttrs().containsKey("placeholder")) {
            String placeHolder = (String) getDomObject().getAttrs().get("placeholder");
            if (!TextUtils.isEmpty(placeHolder)) {
                placeHolder = instance.rewriteUri(Uri.parse(placeHolder), "image").toString();
                imageStrategy.placeHolder = placeHolder;
            }
        }

        IWXImgLoaderAdapter imgLoaderAdapter = getInstance().getImgLoaderAdapter();

        // Without an image loader adapter nothing is loaded and no load event fires.
        if (imgLoaderAdapter != null) {
            imgLoaderAdapter.setImage(rewrited.toString(), getHostView(), getDomObject().getAttrs().getImageQuality(), imageStrategy);
        }

    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
        // Properties can arrive after the component is detached from its node, so there is nothing
        // to size against.
        ImmutableDomObject obj = getDomObject();
        if (obj == null) {
            return;
        }
        if (getHostView() instanceof TSLImageView) {
            TSLImageView view = (TSLImageView) getHostView();

            float[] borderRadius;
            BorderDrawable drawable = WXViewUtils.getBorderDrawable(getHostView());
            if (drawable != null) {
                // Radii are computed over the content box, not the full layout box, so padding
                // shrinks the area used.
                RectF rectF = new RectF(0, 0, WXDomUtils.getContentWidth(obj), WXDomUtils.getContentHeight(obj));
                borderRadius = drawable.getBorderRadius(rectF);
            } else {
                // Eight zeros, the same length as the computed radii, meaning square corners.
                borderRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            }
            view.setBorderRadius(borderRadius);

            if (view.getDrawable() instanceof ImageDrawable) {

                ImageDrawable borderDrawable = (ImageDrawable) view.getDrawable();
                float[] precorners = borderDrawable.getCornerRadii();
                // Writes the radii only when they differ, so repeated updates leave an unchanged
                // drawable alone.
                if (!Arrays.equals(precorners, borderRadius)) {
                    borderDrawable.setCornerRadii(borderRadius);
                }
            }
            readyToRender();
        }
    }

    public static class Ceator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {

            // Only acts when src is missing. If both spellings are present the lowercase
            // placeholder is written last and wins, for example placeHolder=a.png and
            // placeholder=b.png gives src=b.png.
            if (!node.getAttrs().containsKey("src")) {
                if (node.getAttrs().containsKey("placeHolder")) {
                    node.getAttrs().put("src", node.getAttrs().get("placeHolder").toString());
                }
                if (node.getAttrs().containsKey("placeholder")) {
                    node.getAttrs().put("src", node.getAttrs().get("placeholder").toString());
                }
            }

            return new TSLImage(instance, node, parent);
        }
    }
}
