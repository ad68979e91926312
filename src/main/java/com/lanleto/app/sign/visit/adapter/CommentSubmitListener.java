/*
 * Posts the text typed into the comment dialog as a comment on one sign record, then closes the
 * dialog. For a non-empty entry it builds a form POST carrying the current user's mobile number
 * and password, the record's opersignid as the target and target type 2. It sends this to the w_ip
 * base joined with the http_comment path and leaves the reply to a callback that receives the
 * adapter, the record and the text. An empty entry keeps the dialog open and shows a toast asking
 * for content.
 */
package com.lanleto.app.sign.visit.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * 点击提交批注
 *
 */
@Instrumented
final class CommentSubmitListener implements View.OnClickListener {
    private CommentClickListener parent;
    private final EditText contentView;
    private final HashMap item;
    private final Dialog mDialog;

	CommentSubmitListener(CommentClickListener parent, EditText contentView, HashMap item, Dialog mDialog) {
        this.parent = parent;
        this.contentView = contentView;
        this.item = item;
        this.mDialog = mDialog;
    }

    @Override
    public final void onClick(final View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CommentSubmitListener.class);
		// A length of zero means nothing was typed; a single space still counts as content and is
		// sent.
		if (contentView.getText().length() > 0) {
			String content = contentView.getText().toString();

			RequestParams params = new RequestParams();
			params.addBodyParameter("userid",
					AppState.getInstance().mobileNo);
			params.addBodyParameter("password",
					AppState.getInstance().password);
			params.addBodyParameter("m", "add");
			params.addBodyParameter("tarid", (String) item.get("opersignid"));
			params.addBodyParameter("tartype", "2");
			params.addBodyParameter("commentinfo", content);

			HttpUtils http = new HttpUtils();
			// The send is asynchronous, so the dialog is dismissed right after the request is
			// queued and before any reply arrives; the callback gets the record and text to apply
			// the result.
			http.send(HttpRequest.HttpMethod.POST, parent.adapter.activity
							.getString(R.string.w_ip)
							+ parent.adapter.activity
									.getString(R.string.http_comment),
					params,
					new CommentRequestCallback(parent.adapter, item, content));
			mDialog.dismiss();
		} else {
			Toast.makeText(parent.adapter.activity, "请填写批注内容",
					Toast.LENGTH_LONG).show();
		}
    }
}
