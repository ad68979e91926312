/*
 * Dialog that only sets the ac_update_nick_d layout with the theme given to its constructor; it
 * adds no listeners or logic of its own.
 */
package com.lanleto.app.circle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanleto.R;

/**
 * 修改昵称对话框
 */
public final class NickUpdateDialog extends Dialog {

  public NickUpdateDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_update_nick_d);
  }
}
