/*
 * Holds the views of one DepartAdapter row. It is stored in the row's tag so a recycled row can be
 * rebound without looking the views up again.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DepartViewHolder {
	TextView catalogView;
	TextView nameView;
	TextView otherInfoView;
	ImageView selectIcon;
	RelativeLayout selectBtn;
	LinearLayout childContainer;
}
