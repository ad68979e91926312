/*
 * A Weex frame layout used as TSLDiv's view; it adds only the context constructor.
 */
package tesla.lanrelor.com.teslaui.Components.div;

import android.content.Context;

import com.taobao.weex.ui.view.WXFrameLayout;

/**
 * The view of a TSLDiv.
 */
public class TSLFrameLayout extends WXFrameLayout {
    public TSLFrameLayout(Context context) {
        super(context);
    }
}
