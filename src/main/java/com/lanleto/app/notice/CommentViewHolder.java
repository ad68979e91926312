/*
 * Caches a comment row's four child views in the row's tag for reuse.
 */
package com.lanleto.app.notice;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentViewHolder {
    ImageView userIconView;
    TextView userNameView;
    TextView contentView;
    TextView timeView;
}
