// Stand-in for com.panwrona.downloadprogressbar.library.DownloadProgressBar: a round progress view.
// playManualProgressAnimation starts the manual progress; once a result state is set and the
// progress reaches 100, the result is shown and the listener told (success: onAnimationSuccess then
// onAnimationEnded; error: onAnimationError), on the main looper as the real view's animations end.
package com.panwrona.downloadprogressbar.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressBar extends View {

    public interface OnProgressUpdateListener {
        void onProgressUpdate(float progress);

        void onAnimationStarted();

        void onAnimationEnded();

        void onAnimationSuccess();

        void onAnimationError();

        void onManualProgressStarted();

        void onManualProgressEnded();
    }

    private enum State {IDLE, MANUAL_PROGRESS, SUCCESS, ERROR, DONE}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressUpdateListener listener;
    private State state = State.IDLE;
    private State result;
    private int progress;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are not read here and the stroke is fixed at 8 px. The library takes its
     * sizes and colours from its own attributes.
     */
    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        this.listener = listener;
    }

    public void playManualProgressAnimation() {
        state = State.MANUAL_PROGRESS;
        progress = 0;
        if (listener != null) {
            listener.onAnimationStarted();
            listener.onManualProgressStarted();
        }
        invalidate();
    }

    public void setSuccessResultState() {
        result = State.SUCCESS;
    }

    public void setErrorResultState() {
        result = State.ERROR;
    }

    public void setProgress(int value) {
        if (state != State.MANUAL_PROGRESS) {
            return;
        }
        progress = Math.max(0, Math.min(100, value));
        if (listener != null) {
            listener.onProgressUpdate(progress);
        }
        invalidate();
        if (progress == 100 && result != null) {
            state = result;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onManualProgressEnded();
                    if (state == State.SUCCESS) {
                        listener.onAnimationSuccess();
                        listener.onAnimationEnded();
                    } else {
                        listener.onAnimationError();
                    }
                    state = State.DONE;
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(state == State.ERROR ? Color.RED : state == State.SUCCESS ? Color.GREEN : Color.BLUE);
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
