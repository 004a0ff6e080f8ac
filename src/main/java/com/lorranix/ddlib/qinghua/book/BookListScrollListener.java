/*
 * Records where the user stopped scrolling the book list in the screen's selectionPosition field.
 */
package com.lorranix.ddlib.qinghua.book;

import android.widget.AbsListView;

/**
 * list项的滚动事件监听器.
 */
final class BookListScrollListener implements AbsListView.OnScrollListener {

    /**
     * 列表.
     */
    final BookList list;

    /**
     * 新构造器.
     * @param list 列表
     */
    BookListScrollListener(BookList list) {
        this.list = list;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 记录最后的位置
            list.selectionPosition = view.getLastVisiblePosition() - 1;
        }
    }
}
