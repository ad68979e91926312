/*
 * Caches a row's three TextViews in its tag, so getView looks them up only once per inflated row.
 */
package com.lanleto.app.smsgroup;

import android.widget.TextView;

// 短信列表对象持有者,优化列表
final class SmsGroupListViewHolder {
	TextView remarkView;
	TextView mobileView;
	TextView statusView;
}
