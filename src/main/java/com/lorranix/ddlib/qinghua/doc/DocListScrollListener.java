/*
 * Tracks where the DocList list comes to rest by storing one less than its last visible position
 * in activity.scrollPosition; scroll progress itself is ignored.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.widget.AbsListView;

/** 列表滚动事件。 */
final class DocListScrollListener implements AbsListView.OnScrollListener {

    final DocList activity;

    DocListScrollListener(DocList activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE; for example a last visible position of 14 stores 13, and
        // an empty list, whose last visible position is -1, stores -2.
        if (scrollState == 0) {
            activity.scrollPosition = view.getLastVisiblePosition() - 1;
        }
    }
}
