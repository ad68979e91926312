/*
 * Scrolls the visible tab's list to the first row whose sort letter matches the letter touched on
 * the side bar. Tab 0 uses the customer adapter and list, and tab 1 the operator adapter and list;
 * other tabs and null adapters are ignored.
 */
package com.lanleto.app.circle;

import com.lanleto.custview.SideBar;

/**
 * 侧边栏触控监听
 */
final class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
  private ChooseCircleMemberActivity activity;

  SideBarListener(final ChooseCircleMemberActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTouchingLetterChanged(final String s) {
    if (activity.tabIndex == 0) {
      // The touched string must be non-empty, since its first char is the section code; "B" is 66
      // and matches rows stored as "B" or "b".
      if (activity.customAdapter != null) {
        // 该字母首次出现的位置
        int position = activity.customAdapter.getPositionForSection(s.charAt(0));
        // -1 means no row starts with that letter, so the list is left where it is.
        if (position != -1) {
          activity.customListView.setSelection(position);
        }
      }
    } else if (activity.tabIndex == 1) {
      if (activity.operAdapter != null) {
        // 该字母首次出现的位置
        int position = activity.operAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
          activity.operListView.setSelection(position);
        }
      }
    }
  }
}
