/*
 * Caches a row's header and name views to skip repeated lookups.
 */
package com.lanleto.common.choice.one;

import android.widget.TextView;

final class ViewHolder {
	TextView catalogView;
	TextView nameView;
}
