/*
 * Turns MotionEvents into single-finger drag deltas and a fling velocity. onTouchEvent first
 * updates the tracked pointer id, then works out that pointer's index in the current event, then
 * acts on the action. A VelocityTracker lives from DOWN until UP or CANCEL. mLastTouchX/Y hold the
 * point that the next drag delta is measured from.
 */
package com.lanleto.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 单指拖动和抛掷手势：跟踪当前活动手指（多指时抬起活动手指则换到剩下的手指），
 * 移动超过 touch slop 后按位移回调 onDrag，抬起时速度超过最小抛掷速度则回调 onFling。
 * 缩放由子类 FroyoGestureDetector 处理。
 */
public class EclairGestureDetector implements GestureDetector {

	private static final int INVALID_POINTER_ID = -1;

	protected OnGestureListener mListener;

	private final float mTouchSlop;
	private final float mMinimumVelocity;

	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging;
	private float mLastTouchX;
	private float mLastTouchY;
	private int mActivePointerId = INVALID_POINTER_ID;
	/**
	 * Recomputed on every event, because a pointer's index can change when other fingers go down
	 * or up while its id stays the same.
	 */
	private int mActivePointerIndex = 0;

	public EclairGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	private float getActiveX(MotionEvent ev) {
		return ev.getX(mActivePointerIndex);
	}

	private float getActiveY(MotionEvent ev) {
		return ev.getY(mActivePointerIndex);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mActivePointerId = INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起的是活动手指时，换用另一根手指继续跟踪
			final int pointerIndex = ev.getActionIndex();
			if (ev.getPointerId(pointerIndex) == mActivePointerId) {
				// Takes index 1 when the lifted finger is at index 0, otherwise index 0. Moving
				// the last point to that finger keeps the next MOVE from reporting the gap between
				// the two fingers as a drag.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mActivePointerId = ev.getPointerId(newPointerIndex);
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
			}
			break;
		}
		// findPointerIndex gives -1 when the id is absent from this event, and index 0 is used
		// instead.
		int index = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : ev.getPointerId(0));
		mActivePointerIndex = index < 0 ? 0 : index;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			mLastTouchX = getActiveX(ev);
			mLastTouchY = getActiveY(ev);
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			final float x = getActiveX(ev);
			final float y = getActiveY(ev);
			// Until the slop is crossed, the last point stays at the DOWN point, so the delta is
			// the total distance. With a slop of 8, moves to +5 and then +10 px start the drag at
			// +10, and onDrag receives 10.
			final float dx = x - mLastTouchX, dy = y - mLastTouchY;
			if (!mIsDragging) {
				mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
			}
			if (mIsDragging) {
				mListener.onDrag(dx, dy);
				mLastTouchX = x;
				mLastTouchY = y;
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsDragging && mVelocityTracker != null) {
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1000);
				final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
				// The faster axis decides: with a minimum of 100, vX -300 and vY 50 give 300 and
				// call onFling.
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
					mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
				}
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}
}
