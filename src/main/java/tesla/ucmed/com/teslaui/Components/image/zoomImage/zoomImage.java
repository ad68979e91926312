/*
 * Keeps all of TSLImage's behaviour but makes its host view a PhotoView, so the loaded image can
 * be pinched and panned. Ceator is the ComponentCreator that builds it for the engine.
 */
package tesla.ucmed.com.teslaui.Components.image.zoomImage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lanleto.photoview.PhotoView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

import tesla.lanrelor.com.teslaui.Components.image.TSLImage;

/**
 * 可缩放图片组件: an image the user can pinch to zoom, in a PhotoView.
 */
public class zoomImage extends TSLImage {

    public zoomImage(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ImageView initComponentHostView(@NonNull Context context) {
        // FIT_CENTER scales the whole image into the view and keeps its aspect ratio before any
        // zoom.
        PhotoView image = new PhotoView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }

    public static class Ceator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // Builds the component from the engine's instance, node and parent as given.
            return new zoomImage(instance, node, parent);
        }
    }
}
