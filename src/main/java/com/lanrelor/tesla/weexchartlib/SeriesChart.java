/*
 * Draws one series in the style fixed by kind at construction. setSeries swaps in new data and
 * requests a redraw, and onDraw scales everything to the view's current size. The helper y maps
 * values onto the height so the largest value reaches the top.
 */
package com.lanrelor.tesla.weexchartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 一组数据（名称与数值）画成饼图、柱状图或折线图。
 */
public class SeriesChart extends View {

    public static final int PIE = 0;
    public static final int BAR = 1;
    public static final int LINE = 2;

    private final int kind;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] labels = new String[0];
    private float[] values = new float[0];
    private int[] colors = {Color.BLUE};

    public SeriesChart(Context context, int kind) {
        super(context);
        this.kind = kind;
        paint.setStrokeWidth(4);
    }

    public void setSeries(String[] labels, float[] values, int[] colors) {
        this.labels = labels;
        this.values = values;
        // An empty colour array keeps the previous palette instead of replacing it.
        if (colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    public String[] getLabels() {
        return labels;
    }

    public float[] getValues() {
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (values.length == 0 || w == 0 || h == 0) {
            return;
        }
        float sum = 0;
        float max = 0;
        for (float v : values) {
            sum += v;
            max = Math.max(max, v);
        }
        if (kind == PIE) {
            paint.setStyle(Paint.Style.FILL);
            float r = Math.min(w, h) / 2f;
            RectF oval = new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
            // Starts at 12 o'clock; with values {1, 3} the sum is 4, so the slices sweep 90 and
            // 270 degrees.
            float start = -90;
            for (int i = 0; i < values.length; i++) {
                // A zero sum gives every slice a sweep of 0, so nothing visible is drawn.
                float sweep = sum == 0 ? 0 : values[i] / sum * 360;
                paint.setColor(colors[i % colors.length]);
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        } else if (kind == BAR) {
            paint.setStyle(Paint.Style.FILL);
            float slot = (float) w / values.length;
            for (int i = 0; i < values.length; i++) {
                paint.setColor(colors[i % colors.length]);
                // Each bar takes the middle half of its slot: a width of 400 with 4 values gives
                // slots of 100, and the first bar spans x 25 to 75.
                canvas.drawRect(i * slot + slot / 4, y(values[i], max, h), (i + 1) * slot - slot / 4, h, paint);
            }
        } else {
            paint.setColor(colors[0]);
            // A single value gives a step of 0 and the loop draws no segment; lines use only
            // colors[0].
            float step = values.length > 1 ? (float) w / (values.length - 1) : 0;
            for (int i = 1; i < values.length; i++) {
                canvas.drawLine((i - 1) * step, y(values[i - 1], max, h), i * step, y(values[i], max, h), paint);
            }
        }
    }

    private static float y(float value, float max, int h) {
        // max starts at 0, so all-zero or all-negative values leave it at 0 and put everything at
        // the bottom. Otherwise a value equal to max maps to 0, the top, and max/2 maps to h/2.
        return max == 0 ? h : h - value / max * h;
    }
}
