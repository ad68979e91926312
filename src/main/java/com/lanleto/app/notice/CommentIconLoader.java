/*
 * Runnable that the comment adapter posts to its handler to load a commenter's icon into the row's
 * image view. It builds the URL from the operator id with type "6", then hands the usericon
 * drawable, "6" and "jpg" to the adapter's shared image loader.
 */
package com.lanleto.app.notice;

import com.lanleto.R;
import com.lanleto.AppState;
import com.lanleto.app.apply.leave.LeaveHelper;

final class CommentIconLoader implements Runnable {
    private NoticeCommentAdapter outerAdapter;
    private final CommentViewHolder holder;
    private final String operId;

    CommentIconLoader(NoticeCommentAdapter outerAdapter,
            CommentViewHolder holder, String operId) {
        this.outerAdapter = outerAdapter;
        this.holder = holder;
        this.operId = operId;
    }

    @Override
    public final void run() {
        outerAdapter.imageLoader.display(
                holder.userIconView,
                LeaveHelper.buildImageUrl("6", operId,
                        AppState.getInstance(), outerAdapter.context), R.drawable.usericon, "6", "jpg");
    }
}
