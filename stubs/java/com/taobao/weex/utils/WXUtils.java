// Stands in for Weex's com.taobao.weex.utils.WXUtils: reads a property value (string, number, "12px",
// boolean) as the type a component wants.
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        if (value == null) {
            return df;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return df;
    }

    public static int getInt(Object value) {
        return getInteger(value, 0);
    }

    public static Integer getInteger(Object value, Integer df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        // A "wx" value only loses its unit here; Weex scales wx values to real pixels by the
        // screen.
        if (text.endsWith("px") || text.endsWith("wx")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return df;
        }
    }

    /** NaN when there is no number. */
    public static float getFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return Float.NaN;
        }
        String text = value.toString().trim();
        // As in getInteger, "wx" is stripped without scaling, unlike Weex, which converts it to
        // real pixels.
        if (text.endsWith("px") || text.endsWith("wx")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
