/*
 * Cached views of one option row, kept in the row's tag.
 */
package com.lanleto.common.choice.mulit;

import android.widget.ImageView;
import android.widget.TextView;

final class OptionViewHolder {
	ImageView headImage;
	TextView titleText;
	TextView catalogText;
}
