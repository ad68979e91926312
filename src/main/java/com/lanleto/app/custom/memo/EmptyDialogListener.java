/*
 * A dialog click listener that does nothing, for buttons that should only close the dialog.
 */
package com.lanleto.app.custom.memo;

import android.content.DialogInterface;

final class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {

	public EmptyDialogListener() {}

	public final void onClick(final DialogInterface dialog, final int which) {}
}
