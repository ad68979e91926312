/*
 * Scroll listener for a RecordCallContactAc list that toggles the activity's suspendSearchView:
 * each scroll callback hides it and each change of scroll state shows it, so whichever callback
 * fires last decides whether it is visible.
 */
package com.lanleto.common;

import android.view.View;
import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {

    /**
     * The listener reads suspendSearchView straight from this activity, so that view must be set
     * before the list can scroll.
     */
    private RecordCallContactAc activity;

    ContactScrollListener(RecordCallContactAc activity) {
        this.activity = activity;
    }

    /**
     * 滑动状态改变时调用。
     *
     * @param scrollState 当前的状态，共有三种状态SCROLL_STATE_FLING，SCROLL_STATE_IDLE，SCROLL_STATE_TOUCH_SCROLL
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑动状态改变时，显示通讯录搜索
        activity.suspendSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * 滚动过程中调用。
     *
     * @param view             绑定的view对象
     * @param firstVisibleItem 第一个可见item
     * @param visibleItemCount 可见item总数
     * @param totalItemCount   item总数
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //当滚动时，隐藏通讯录搜索
        activity.suspendSearchView.setVisibility(View.GONE);
    }

}
