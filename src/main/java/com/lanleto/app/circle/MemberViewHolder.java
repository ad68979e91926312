/*
 * Holds one member row's child views so MemberListAdapter looks them up once per inflated row.
 */
package com.lanleto.app.circle;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
  ImageView headImage;
  TextView title;
  TextView phone;
  TextView catalog;
}
