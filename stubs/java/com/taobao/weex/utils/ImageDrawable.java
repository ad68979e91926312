// Stands in for Weex's com.taobao.weex.utils.ImageDrawable: a bitmap drawn with rounded corners.
package com.taobao.weex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;

public class ImageDrawable extends PaintDrawable {
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private float[] mCornerRadii;

    public ImageDrawable(Bitmap bitmap) {
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setIntrinsicWidth(mBitmapWidth);
        setIntrinsicHeight(mBitmapHeight);
    }

    public int getBitmapWidth() {
        return mBitmapWidth;
    }

    public int getBitmapHeight() {
        return mBitmapHeight;
    }

    public float[] getCornerRadii() {
        return mCornerRadii;
    }

    @Override
    public void setCornerRadii(float[] radii) {
        mCornerRadii = radii;
        super.setCornerRadii(radii);
    }
}
