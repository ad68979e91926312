/*
 * Re-filters the visible tab's list on each text change: tab 0 filters customers, tab 1 filters
 * operators, and any other tab is ignored. Only onTextChanged does anything.
 */
package com.lanleto.app.circle;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 圈子成员搜索文本监听
 */
final class SearchTextWatcher2 implements TextWatcher {
  private ChooseCircleMemberActivity activity;

  SearchTextWatcher2(final ChooseCircleMemberActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // tabIndex is read on every change, so after a tab switch the same text box filters the other
    // list.
    if (activity.tabIndex == 0) {
      ChooseCircleMemberActivity.filterCustomers(activity, s.toString());
    } else if (activity.tabIndex == 1) {
      ChooseCircleMemberActivity.filterOperators(activity, s.toString());
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {}
}
