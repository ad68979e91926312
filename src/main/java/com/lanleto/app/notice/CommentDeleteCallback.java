package com.lanleto.app.notice;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * On a reply containing "成功", removes the row at the position captured when the delete was sent.
 */
final class CommentDeleteCallback extends RequestCallBack<String> {
    private NoticeCommentAdapter adapter;
    private final int position;

    CommentDeleteCallback(NoticeCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Failures are ignored, so the row remains.
     */
    @Override
    public final void onFailure(HttpException arg0, String arg1) {

    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        String res = response.result;
        if (res.contains("成功")) {
            // If the list has changed since the delete was sent, the stored position may point at
            // a different row or be out of range.
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
