// Stands in for cn.hzw.graffiti.GraffitiView: draws the finger's strokes over a bitmap; save hands the
// drawn bitmap to the listener, clear wipes the strokes.
package cn.hzw.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {
    private final Bitmap mBitmap;
    private final GraffitiListener mListener;
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private int mColor = 0xFFFF0000;
    private float mPaintSize = 10f;
    private boolean mReady;

    public GraffitiView(Context context, Bitmap bitmap, GraffitiListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mReady) {
            mReady = true;
            mListener.onReady();
        }
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setPaintSize(float paintSize) {
        mPaintSize = paintSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(mColor);
                paint.setStrokeWidth(mPaintSize);
                mPaths.add(path);
                mPaints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!mPaths.isEmpty()) {
                    mPaths.get(mPaths.size() - 1).lineTo(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub draws the bitmap unscaled from the view's top-left corner and records touches
        // in view coordinates; the graffiti library instead fits and centres the picture in the
        // view.
        canvas.drawBitmap(mBitmap, 0, 0, null);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    public void clear() {
        mPaths.clear();
        mPaints.clear();
        invalidate();
    }

    public void save() {
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        mListener.onSaved(result, null);
    }
}
