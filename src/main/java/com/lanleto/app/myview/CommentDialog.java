/*
 * Dialog that only sets the dialog_comment layout in onCreate; its views exist only after that
 * runs, so they are looked up after show().
 */
package com.lanleto.app.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanleto.R;

/**
 * 评论输入对话框：content 输入框，submit 提交、cancel 取消，点击处理由调用方在 show() 之后设置
 */
public class CommentDialog extends Dialog {

	public CommentDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comment);
	}
}
