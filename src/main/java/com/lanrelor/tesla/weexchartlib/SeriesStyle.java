/*
 * Copies the style's values, the labels matched to them by index and the parsed colors into
 * arrays, and passes all three to setSeries; the length of values sets the entry count.
 */
package com.lanrelor.tesla.weexchartlib;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 读图表的 style：labels（名称）、values（数值）、colors（"#rrggbb" 颜色，按顺序循环使用）。
 */
class SeriesStyle {
    static void apply(SeriesChart chart, JSONObject style) {
        JSONArray labels = style.getJSONArray("labels");
        JSONArray values = style.getJSONArray("values");
        JSONArray colors = style.containsKey("colors") ? style.getJSONArray("colors") : new JSONArray();
        String[] l = new String[values.size()];
        float[] v = new float[values.size()];
        for (int i = 0; i < v.length; i++) {
            // With three values and labels ["a"], the labels become "a", "", "".
            l[i] = labels != null && i < labels.size() ? labels.getString(i) : "";
            v[i] = values.getFloatValue(i);
        }
        int[] c = new int[colors.size()];
        for (int i = 0; i < c.length; i++) {
            // A malformed color string makes Color.parseColor throw, and setSeries is never
            // reached.
            c[i] = Color.parseColor(colors.getString(i));
        }
        chart.setSeries(l, v, c);
    }
}
