/*
 * An image view that clips its drawing to a rounded rectangle once radii are set, and keeps only a
 * weak link to its component.
 */
package tesla.lanrelor.com.teslaui.Components.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The view of a TSLImage: an image clipped to the element's rounded corners.
 */
public class TSLImageView extends ImageView {
    /**
     * Weak, so the view does not keep the component alive.
     */
    private WeakReference<TSLImage> mComponent;
    private float[] mBorderRadius;

    public TSLImageView(Context context) {
        super(context);
    }

    public void holdComponent(TSLImage component) {
        mComponent = new WeakReference<>(component);
    }

    public void setBorderRadius(float[] borderRadius) {
        mBorderRadius = borderRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBorderRadius != null) {
            Path path = new Path();
            // addRoundRect takes eight radii, one x and y pair per corner. Null radii skip
            // clipping.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mBorderRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
