/*
 * A plain dialog whose entire content is the add-address layout, drawn with whatever theme the
 * caller passes to the constructor.
 */
package com.lanleto.app.sign.visit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanleto.R;

/**
 * 添加地址 Dialog
 */
public final class AddAddressDialog extends Dialog
{
	public AddAddressDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_address);
	}
}
