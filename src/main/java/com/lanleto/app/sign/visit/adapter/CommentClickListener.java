/*
 * Opens a comment dialog for one sign record when its comment label is tapped, then wires the
 * dialog's submit and cancel buttons. The dialog is shown before its child views are looked up.
 * The entry field, the record map and the dialog are handed to the submit listener, which posts
 * the comment.
 */
package com.lanleto.app.sign.visit.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.myview.CommentDialog;

import java.util.HashMap;

/**
 * 点击批注
 *
 */
@Instrumented
final class CommentClickListener implements View.OnClickListener {
    final VisitSignAdapter adapter;
    private final HashMap item;

	CommentClickListener(VisitSignAdapter adapter, HashMap item) {
		this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CommentClickListener.class);
    	final Dialog mDialog = new CommentDialog(adapter.activity, R.style.AccountDialog);
		mDialog.show();
		TextView cancel = (TextView) mDialog.findViewById(R.id.cancel);
		TextView submit = (TextView) mDialog.findViewById(R.id.submit);
		final EditText contentView = (EditText) mDialog.findViewById(R.id.content);
		// The submit listener keeps this listener so it can reach the adapter's activity for
		// resource strings and toasts.
		submit.setOnClickListener(new CommentSubmitListener(this, contentView, item, mDialog));
		cancel.setOnClickListener(new DialogDismissListener(mDialog));
    }
}
