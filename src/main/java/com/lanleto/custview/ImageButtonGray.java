/*
 * Provides an image view whose picture darkens while it is pressed. init copies a model view's
 * drawable into a state list, which shows a tinted copy when the view is enabled and pressed, and
 * the plain drawable in every other state.
 */
package com.lanleto.custview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;

public class ImageButtonGray extends ImageView{
	public ImageButtonGray(Context context) {
		super(context);
	}

	public ImageButtonGray(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.imageButtonStyle);
	}

	public ImageButtonGray(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The model's drawable must be a BitmapDrawable, because createPressDrawable casts it to one.
	 */
	public void init(ImageView model){
		setImageDrawable(createStateDrawable(model.getDrawable()));
		setFocusable(true);
	}
	
	@Override
	protected boolean onSetAlpha(int alpha) {
		return false;
	}
	
	public static StateListDrawable createStateDrawable(Drawable drawable){
		 // The states are checked in the order they are added and the first match wins, so the
		 // pressed entry must come before the plain enabled entry.
		 StateListDrawable  drawFrom = new StateListDrawable();  
         //当前状态表示按了  
         drawFrom.addState(new int[]{  
                         android.R.attr.state_enabled,  
                         android.R.attr.state_pressed  
                 }, createPressDrawable(drawable) );
         //默认情况
         drawFrom.addState(new int[]{
        		 android.R.attr.state_enabled
        		 }, drawable);  
         //默认情况
         drawFrom.addState(StateSet.WILD_CARD, drawable);  
		return  drawFrom; 
	}
	
	public static Drawable createPressDrawable(Drawable drawable){
		// The drawing is done on a mutable ARGB_8888 copy, so the source bitmap stays unchanged.
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Paint paint=new Paint();  
        // Black at alpha 0x60 (96 of 255, about 38 percent) is painted as a rounded rectangle with
        // 4-pixel corners over the whole copy.
        paint.setColor(0x60000000);
        RectF rect =new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(rect, 4, 4, paint);
		return new BitmapDrawable(bitmap);
	}
}
