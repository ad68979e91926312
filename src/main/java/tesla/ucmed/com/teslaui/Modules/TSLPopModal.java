package tesla.ucmed.com.teslaui.Modules;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.weex.utils.WXUtils;

import java.util.Map;

/**
 * 弹出层: presents a page as a layer of the given width and height (pixels; the whole width and
 * half the height when absent), at the bottom, top or centre ("gravity").
 */
public class TSLPopModal extends TSLPresentModule {

    @Override
    protected void layoutWindow(Window window, Map<String, Object> options) {
        WindowManager.LayoutParams params = window.getAttributes();
        int screenHeight = window.getContext().getResources().getDisplayMetrics().heightPixels;
        // Sizes are in pixels. For example, on a 1920-pixel-high screen the default height is 960.
        params.width = WXUtils.getInteger(options.get("width"), WindowManager.LayoutParams.MATCH_PARENT);
        params.height = WXUtils.getInteger(options.get("height"), screenHeight / 2);
        String gravity = String.valueOf(options.get("gravity"));
        // Any gravity other than "top" or "center", absent included, puts it at the bottom.
        params.gravity = "top".equals(gravity) ? Gravity.TOP : "center".equals(gravity) ? Gravity.CENTER : Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected String moduleName() {
        return "TSLPopModal";
    }
}
