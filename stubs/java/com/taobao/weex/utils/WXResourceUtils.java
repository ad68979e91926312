// Stands in for Weex's com.taobao.weex.utils.WXResourceUtils: a CSS colour ("#rgb", "#rrggbb",
// "#aarrggbb", a colour name, "rgb(r,g,b)", "rgba(r,g,b,a)") as an Android colour int.
package com.taobao.weex.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class WXResourceUtils {
    public static int getColor(String color) {
        return getColor(color, Integer.MIN_VALUE);
    }

    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String text = color.trim();
        try {
            if (text.startsWith("#") && text.length() == 4) {
                text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2) + text.charAt(3) + text.charAt(3);
            }
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            // Names go to Color.parseColor, which knows only a few, so "orange" gives the default
            // here; Weex reads names from its own CSS colour table.
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }
}
