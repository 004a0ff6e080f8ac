/*
 * Switches the book list between Chinese and English search when one of the two mode buttons is
 * released. A switch happens only if the other mode is active. It swaps the search URL and the
 * button backgrounds, empties the detail URLs and book rows, binds an empty adapter, removes the
 * more footer, resets position and page, and then searches again.
 */
package com.lorranix.ddlib.qinghua.book;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.BookListAdapter;

/**
 * 中英文检索按钮的触摸事件监听器.
 */
final class BookListTouchListener implements View.OnTouchListener {

    /**
     * 列表.
     */
    final BookList list;

    /**
     * 新构造器.
     * @param list 列表
     */
    BookListTouchListener(BookList list) {
        this.list = list;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.booklistchsearch) {
                // 中文
                if (list.searchUrl.equals(list.enSearchUrl)) {
                    list.searchUrl = list.chSearchUrl;
                    list.enSearchView.setBackgroundDrawable(list.resources
                            .getDrawable(R.drawable.centerno));
                    list.chSearchView.setBackgroundDrawable(list.resources
                            .getDrawable(R.drawable.centeryes));
                    list.detailUrls.clear();
                    list.bookMaps.clear();
                    // Any exception from the adapter or footer change is swallowed, so the rest of
                    // the reset still runs.
                    try {
                        list.listView.setAdapter(new BookListAdapter(list,
                                list.bookMaps));
                        list.listView.removeFooterView(list.moreButton);
                    } catch (Exception e) {
                    }
                    // The mode state, the position and the page are reset before searchBooks, so
                    // the new search starts at page 1.
                    BookList.clearChineseMode(list);
                    list.selectionPosition = 0;
                    list.page = 1;
                    list.searchBooks();
                }
            } else if (v.getId() == R.id.booklistensearch) {
                // 英文
                if (list.searchUrl.equals(list.chSearchUrl)) {
                    list.searchUrl = list.enSearchUrl;
                    list.enSearchView.setBackgroundDrawable(list.resources
                            .getDrawable(R.drawable.centeryes));
                    list.chSearchView.setBackgroundDrawable(list.resources
                            .getDrawable(R.drawable.centerno));
                    list.detailUrls.clear();
                    list.bookMaps.clear();
                    try {
                        list.listView.setAdapter(new BookListAdapter(list,
                                list.bookMaps));
                        list.listView.removeFooterView(list.moreButton);
                    } catch (Exception e) {
                    }
                    BookList.clearChineseMode(list);
                    list.selectionPosition = 0;
                    list.page = 1;
                    list.searchBooks();
                }
            }
            // ACTION_UP is consumed even when the mode is unchanged. Other actions return false,
            // so the view still handles them.
            return true;
        }
        return false;
    }
}
