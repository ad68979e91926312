/*
 * Holds a contact row's child views so ContactAdapter looks them up only once per inflated row.
 */
package com.lanleto.common;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	TextView alpha;
	TextView name;
	TextView number;
	ImageView checkImage;
	TextView mark;
}
