// Stands in for Weex's com.taobao.weex.ui.view.WXFrameLayout: the view of a div.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }
}
