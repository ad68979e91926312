/*
 * Caches a notice row's title, mark, content, time, comment and vote-mark views through its tag.
 */
package com.lanleto.app.notice;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoticeItemHolder {
	TextView titleView;
	TextView markView;
	TextView contentView;
	TextView timeView;
	TextView commentView;
	ImageView voteMarkView;
}
