/*
 * Long-press handler for a comment row. It opens a CustomAlertDialog with the single item "删除",
 * and CommentDeleteClickListener handles that pick for this row's position through the
 * package-visible adapter field.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

final class CommentLongClickListener implements View.OnLongClickListener {
    NoticeCommentAdapter adapter;
    private final int position;

    CommentLongClickListener(NoticeCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        String[] aItems = { "删除" };
        CustomAlertDialog dialog = new CustomAlertDialog(adapter.context);
        dialog.setItemSingleClick("0", aItems, new CommentDeleteClickListener(this,
                position));
        return false;
    }
}
