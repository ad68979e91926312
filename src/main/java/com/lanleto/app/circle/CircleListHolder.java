/*
 * Plain container for one list row's views: a layout, three text views and a photo image.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CircleListHolder {

	RelativeLayout itemLayout;
	TextView titleText;
	TextView nameText;

	TextView infoText;

	ImageView photoImage;

}
