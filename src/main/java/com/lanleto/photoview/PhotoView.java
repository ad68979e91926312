/*
 * ImageView that hands its touch handling and its click and long-click listeners to a
 * PhotoViewAttacher created in the constructor. Each new image and each size change call the
 * attacher's update, so the fit and zoom are recomputed, and the scale type stays MATRIX.
 */
package com.lanleto.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanleto.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 可缩放、拖动的图片视图，手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stored on the attacher instead of the view, because the attacher's touch listener
		// consumes touches and calls these listeners itself.
		attacher.setOnClickListener(l);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		attacher.setOnLongClickListener(l);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set an image, for example from XML, before attacher is
		// assigned, so this null check is needed.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	/**
	 * 始终用矩阵绘制（setAdjustViewBounds(true) 等会改成 FIT_CENTER），适配视图由 PhotoViewAttacher 的基础矩阵完成
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// update reads the view's new width and height, so the fit is redone once layout has sized
		// the view.
		attacher.update();
	}
}
