/*
 * The theme id is passed to Dialog unchanged. The content view is set in onCreate, so the dialog's
 * views can be found only after show().
 */
package com.lanleto.custview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanleto.R;

/**
 * 图片来源选择对话框：item1 拍照，item2 从相册选择，点击处理由调用方在 show() 之后设置
 */
public class ChooseDialog extends Dialog {

	public ChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose);
	}
}
