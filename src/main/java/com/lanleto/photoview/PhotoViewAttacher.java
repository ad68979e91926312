/*
 * Keeps two matrices for an ImageView: baseMatrix fits the drawable into the padded view, and
 * suppMatrix holds the user's zoom and pan. Every change to suppMatrix goes through applyMatrix.
 * applyMatrix first shifts suppMatrix to keep the image within the view, then sets base followed
 * by supp as the image matrix. Touches feed a platform GestureDetector for taps and a
 * FroyoGestureDetector whose drag, fling and pinch callbacks land in onDrag, onFling and onScale.
 * A fling runs as a posted FlingRunnable and is cancelled by a new touch or an update.
 */
package com.lanleto.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

import com.lanleto.photoview.gestures.FroyoGestureDetector;
import com.lanleto.photoview.gestures.GestureDetector;
import com.lanleto.photoview.gestures.OnGestureListener;

/**
 * 给 ImageView 加上缩放和拖动：图片先按 FIT_CENTER 放进视图（基础矩阵），手势只改附加矩阵；
 * 双指缩放（1 到 3 倍）、拖动、抛掷、双击在 1 倍和 2 倍之间切换；单击照片回调 OnPhotoTapListener，
 * 单击照片以外的地方或长按交给视图的点击、长按监听。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 2.0f;
	static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Identity means no zoom or pan; update resets it.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array reused by getScale so that each read avoids allocating.
	 */
	private final float[] matrixValues = new float[9];

	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	private OnPhotoTapListener photoTapListener;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	private FlingRunnable currentFling;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ScaleType.MATRIX);
		// Takes the view's single touch listener; another listener set later would bypass all
		// gestures.
		imageView.setOnTouchListener(this);
		scaleDragDetector = new FroyoGestureDetector(imageView.getContext());
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(imageView.getContext(), new SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// x and y are fractions of the displayed image; e.g. a tap at 150 on an image
				// drawn from 100 to 300 gives 0.25.
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					float x = (e.getX() - rect.left) / rect.width();
					float y = (e.getY() - rect.top) / rect.height();
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
					return true;
				}
				if (clickListener != null) {
					clickListener.onClick(PhotoViewAttacher.this.imageView);
				}
				// Reached when there is no photo listener or the tap misses the image.
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any scale below 2 jumps to 2 and anything at or above 2 returns to 1, so a
				// double tap at 3 goes straight back to 1.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoomTo(target, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
				}
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	void setOnLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	/**
	 * 当前缩放倍数（相对于适配视图的大小）
	 */
	float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reading only the X scale of suppMatrix works because every scale applied here is uniform
		// and no rotation is ever applied.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 图片或视图大小变化后重新计算基础矩阵，缩放复位
	 */
	void update() {
		// Stops a running fling so it does not pan the freshly reset matrix.
		cancelFling();
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// The base stays identity until both the drawable and the padded view have positive sizes;
		// onSizeChanged calls update again once layout provides them.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// e.g. a 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250, with its top at
			// 125.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after the base, so zoom and pan act in view coordinates.
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Fills the shared displayRect, so a caller must not keep it across calls.
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	private void applyMatrix() {
		// Correcting suppMatrix before setting the matrix keeps an out-of-bounds position from
		// ever being drawn.
		checkBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * 图片比视图小的方向居中，比视图大的方向不留空边
	 */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		float dx = 0, dy = 0;
		// If the image is narrower than the view, it is centred; if wider, a gap at either side is
		// closed. E.g. an 800-wide image at left 50 in a 500 view shifts by -50.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		// The same rule applied vertically.
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// Converts the absolute target into a relative factor; e.g. going from 1.5 to 2 scales by
		// about 1.333 around the tap point.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// With no drawable the touch is not consumed, so the view's normal handling applies.
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			cancelFling();
			if (v.getParent() != null) {
				// Stops a scrolling parent from intercepting the gesture once it has started on
				// the image.
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		// Always consumes the event, so later moves and the release keep arriving here.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drags reported during a pinch are dropped, so only the scale changes.
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// Overwrites the reference; any earlier fling was cancelled at the ACTION_DOWN that began
		// this gesture.
		currentFling = new FlingRunnable(velocityX, velocityY);
		imageView.post(currentFling);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Accepts a factor only if it does not push further past a limit: at 3x only shrinking
		// passes, and at 1x only growing passes.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
			// Clamps within one step. E.g. scale 2.8 with factor 1.2 gives 3.36, which is capped
			// at 3, so the applied factor is about 1.071.
			float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
			float factor = target / scale;
			suppMatrix.postScale(factor, factor, focusX, focusY);
			applyMatrix();
		}
	}

	private void cancelFling() {
		if (currentFling != null) {
			currentFling.cancel();
			currentFling = null;
		}
	}

	/**
	 * 抛掷后按 OverScroller 的位置逐帧平移，图片边缘到达视图边缘即停
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller scroller = new OverScroller(imageView.getContext());
		private int currentX, currentY;

		FlingRunnable(float velocityX, float velocityY) {
			RectF rect = getDisplayRect();
			int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			// The scroller works in offsets: how far the image's left and top edges lie past the
			// view's edges. E.g. left -100 gives startX 100.
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			// The range runs from 0 to the overflow, so an image no wider than the view cannot
			// fling sideways; e.g. width 800 in a 500 view gives maxX 300.
			int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
			int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
			currentX = startX;
			currentY = startY;
			scroller.fling(startX, startY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
		}

		void cancel() {
			// Forcing finish makes the next posted run return without moving the image.
			scroller.forceFinished(true);
		}

		@Override
		public void run() {
			if (scroller.isFinished() || !scroller.computeScrollOffset()) {
				return;
			}
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			// Translates by the drop in offset, because a larger offset means the image is moved
			// further left or up.
			suppMatrix.postTranslate(currentX - newX, currentY - newY);
			applyMatrix();
			currentX = newX;
			currentY = newY;
			// Reposts itself every animation frame until the scroller finishes or cancel stops it.
			imageView.postOnAnimation(this);
		}
	}

	/**
	 * 单击照片时回调，x、y 为点击点在照片显示区域内的相对位置（0 到 1）
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
