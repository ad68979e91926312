/*
 * Caches a grid cell's photo view and check icon for reuse.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;

/*用来标识视图容器类,优化ListView*/
final class PhotoViewHolder {
	ImageView photoImage;
	ImageView checkIcon;
}
