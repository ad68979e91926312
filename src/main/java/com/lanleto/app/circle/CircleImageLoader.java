/*
 * Loads the avatar of the circle item at a fixed position into a holder's avatar image when run.
 * The image URL is built from that item's operator id, and the usericon drawable is passed along
 * with it.
 */
package com.lanleto.app.circle;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class CircleImageLoader implements Runnable {
    private CircleOfWorkAdapter adapter;
    private final CircleItemHolder holder;
    private final int position;

    CircleImageLoader(CircleOfWorkAdapter adapter, CircleItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        // An empty list skips the load, so a run queued before the items were cleared does
        // nothing.
        if (adapter.items.size() > 0) {
            adapter.downloader.display(this.holder.avatarImage,
                    LeaveHelper.buildImageUrl("6",
                    adapter.items.get(position).getOperid() == null ? "" : adapter.items.get(position).getOperid(),
                    AppState.getInstance(), adapter.context), R.drawable.usericon, "6", "jpg");
        }
    }
}
