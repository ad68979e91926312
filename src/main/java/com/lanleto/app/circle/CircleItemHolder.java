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
	TextView expandText;// 全文
	TextView contentText;// 内容
	TextView praiseNamesText;// 赞的人
	GridView picGrid;// 图片列表
	TextView timeText;// 时间
	
	TextView sourceText;// 来自

	RelativeLayout videoLayout;// 视频区域
	LinearLayout commentLayout;// 评论布局
	
	TextView deleteText;//删除
	ImageView avatarImage;// 头像
	ImageView playIcon;// 视频播放图标
	ImageView videoCover;// 视频封面
	View popAnchor;//弹出框位置
	
	Button replyButton;//回复按钮
}
