// Stands in for Weex's com.taobao.weex.ui.view.border.BorderDrawable: a view's background with rounded
// corners; getBorderRadius gives the eight corner radii, each no more than half the box.
package com.taobao.weex.ui.view.border;

import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

public class BorderDrawable extends GradientDrawable {
    private float mRadius;

    public void setBorderRadius(float radius) {
        mRadius = radius;
        setCornerRadius(radius);
    }

    public float[] getBorderRadius(RectF borderBox) {
        // One radius serves every corner here, unlike Weex.
        float radius = Math.min(mRadius, Math.min(borderBox.width(), borderBox.height()) / 2);
        return new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }
}
