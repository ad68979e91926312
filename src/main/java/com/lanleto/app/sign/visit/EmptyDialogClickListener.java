/*
 * Dialog button handler with an empty body, so a click triggers no action of its own.
 */
package com.lanleto.app.sign.visit;

import android.content.DialogInterface;

/**
 * 空事件
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener 
{
	EmptyDialogClickListener() 
	{
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
