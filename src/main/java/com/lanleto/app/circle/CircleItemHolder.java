package com.lanleto.app.circle;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one expanded circle row. The fields are package-private so the adapter in
 * this package can fill them.
 */
public final class CircleItemHolder {// 展开式行显示

	TextView nameText;// 名称
	TextView praiseText;// 赞
	TextView contentText;// 内容
	TextView dateText;// 日期
	GridView picGrid;// 图片列表
	TextView timeText;// 时间
	
	TextView commentText;// 评论

	RelativeLayout bottomLayout;// 工作圈底部布局
	LinearLayout commentLayout;// 评论布局
	
	TextView countText;//评论数
	ImageView avatarImage;// 头像
	ImageView praiseIcon;// 赞图标
	ImageView moreImage;// 更多图标
	View divider;//分隔线
	
	Button replyButton;//回复按钮
}
