package com.lanleto.app.notice;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * On a reply containing "成功", removes the row that was at the given position when the delete was sent.
 */
final class CommentDeleteCallback extends RequestCallBack<String> {
    private NoticeCommentAdapter adapter;
    private final Object item;

    CommentDeleteCallback(NoticeCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.item = adapter.items.get(position);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Failures are ignored, so the row remains.
     */
    @Override
    public final void onFailure(HttpException error, String msg) {

    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        String res = response.result;
        if (res.contains("成功")) {
            // The row is removed by the item captured when the delete was sent, so later changes
            // to the list do not shift which row is removed.
            adapter.items.remove(item);
            adapter.notifyDataSetChanged();
        }
    }
}
