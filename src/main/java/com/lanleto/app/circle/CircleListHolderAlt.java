/*
 * Plain container for one list row's views: a photo image, a layout and three text views.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CircleListHolderAlt{
	ImageView photoImage;
	RelativeLayout itemLayout;
	TextView titleText;
	TextView nameText;
	TextView infoText;
}
