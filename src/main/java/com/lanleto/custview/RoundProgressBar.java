/*
 * Draws a circular progress ring, centred and sized to the view's shorter side, with the
 * percentage text inside. setProgress clamps and stores the value, then requests a redraw, and
 * onDraw paints from the stored field.
 */
package com.lanleto.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度画蓝色圆弧，中间显示百分比，满值 100
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	/**
	 * volatile because setProgress may run off the UI thread while onDraw reads the value.
	 */
	private volatile int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 可在任意线程调用，超出 0..100 的值按边界处理
	 */
	public void setProgress(int progress) {
		// e.g. 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a tenth of the side and centred on the radius, so the ring's outer edge
		// meets the view edge; e.g. side 200 gives width 20 and radius 90.
		float ringWidth = size / 10f;
		float radius = size / 2f - ringWidth / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.parseColor("#1E88E5"));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees, the top, and sweeps clockwise; progress 25 draws a 90-degree arc.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(size / 4f);
		String text = progress + "%";
		// Centres the text horizontally; adding a twelfth of the size to the baseline places it
		// near the vertical centre.
		canvas.drawText(text, cx - paint.measureText(text) / 2f, cy + size / 12f, paint);
	}
}
