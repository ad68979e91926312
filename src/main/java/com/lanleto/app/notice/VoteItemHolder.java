package com.lanleto.app.notice;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 描述 投票选项
 */
public final class VoteItemHolder {
	/**
	 * Views of one vote row; check is used only before voting, voteSum, mark and progress only on
	 * the results layout.
	 */
	TextView name;
	ImageView check;
	TextView voteSum;
	TextView mark;
	ProgressBar progress;
}
