/*
 * Callback for a comment request whose success reply contains "成功". The loading bar shows while it
 * runs and hides on every outcome, and on success the activity's comments are cleared before
 * loadComments fetches them again.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class CommentReloadCallback extends RequestCallBack<String> {

    private NoticeCommentListAc activity;

    CommentReloadCallback(NoticeCommentListAc activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure(HttpException e, String msg) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        String res = response.result;
        activity.loadingBar.setVisibility(View.GONE);
        if (res.contains("成功")) {
            // Cleared first because CommentListCallback appends rows to this list rather than
            // replacing it.
            if (activity.comments != null) {
                activity.comments.clear();
            }
            activity.loadComments();
        }
    }
}
