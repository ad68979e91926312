/*
 * Builds its whole content in the constructor, so the message is fixed once created; the back key
 * can still cancel it.
 */
package com.lanleto.custview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lanleto.R;

/**
 * 加载中对话框：转圈进度条加一行提示文字，点击外部不关闭，由调用方在任务结束后 cancel 或 dismiss
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		// Must run before setContentView; the window rejects a feature request once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_loading_dialog);
		TextView text = (TextView) findViewById(R.id.progressText);
		text.setText(message);
		setCanceledOnTouchOutside(false);
	}
}
