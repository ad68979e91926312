// Stands in for com.gyf.barlibrary.ImmersionBar: colours an activity's status bar through its Window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private int mColor = Color.BLACK;
    private float mAlpha = 0f;
    private Boolean mDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColorInt(int color) {
        mColor = color;
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    /** Flyme's own status-bar font colour; other systems take statusBarDarkFont. */
    public ImmersionBar flymeOSStatusBarFontColor(String color) {
        // The colour argument is ignored in this stub, unlike ImmersionBar, which uses it to set
        // the status-bar font colour on Flyme.
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int alpha = Math.round(255 * (1 - mAlpha) * Color.alpha(mColor) / 255f);
        window.setStatusBarColor(Color.argb(alpha, Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
        if (mDarkFont != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
