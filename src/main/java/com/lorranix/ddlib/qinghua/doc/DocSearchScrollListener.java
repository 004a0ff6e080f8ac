/*
 * Stores in DocSearch.selectedPosition one less than the list's last visible position each time
 * scrolling comes to rest; scroll progress itself is ignored.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.widget.AbsListView;

final class DocSearchScrollListener implements AbsListView.OnScrollListener {

    final DocSearch activity;

    DocSearchScrollListener(DocSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE; for example a resting last visible position of 9 stores 8.
        if (scrollState == 0) {
            activity.selectedPosition = view.getLastVisiblePosition() - 1;
        }
    }
}
