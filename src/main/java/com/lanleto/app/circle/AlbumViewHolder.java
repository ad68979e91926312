/*
 * Caches an album row's cover, selection icon, name and count views.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder{
	ImageView coverImage;
	ImageView iconImage;
	TextView nameText;
	TextView countText;
}
