/*
 * Holds the name and group-header views of one company row.
 */
package com.lanleto.app.custom.company.adapter;

import android.widget.TextView;

final class ViewHolder {

	TextView catalogView;

	TextView nameView;
}
