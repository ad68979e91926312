/*
 * Colours the status bar with R.color.status_bar_color on Android 5.0 and later; older versions
 * are left unchanged.
 */
package com.lanleto.hgz;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.lanleto.R;

/**
 * 设置原生界面的状态栏颜色，与标题栏一致
 */
public class CustStatusBarSet {

	public static void setStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// Translucent status must be cleared and system bar backgrounds enabled, or
			// setStatusBarColor has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(R.color.status_bar_color));
		}
	}
}
