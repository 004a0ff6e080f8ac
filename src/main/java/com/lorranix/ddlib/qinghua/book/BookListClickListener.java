/*
 * Handles the book list screen's back, home and more buttons by view id. Back and home close
 * screens through the shared history list. The more button advances the page and runs the search
 * again.
 */
package com.lorranix.ddlib.qinghua.book;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

/**
 * “返回”、“主页”、“更多”按钮的点击事件监听器.
 */
final class BookListClickListener implements View.OnClickListener {

    /**
     * 列表.
     */
    final BookList list;

    /**
     * 新构造器.
     * @param list 列表
     */
    BookListClickListener(BookList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.booklistback) {
            // 退出
            Common.historyList.remove(list);
            list.finish();
        } else if (v.getId() == R.id.booklisthome) {
            // 关闭
            ActivityHelper.finishAll(Common.historyList);
        } else if (v.getId() == 201) {
            // 更多
            list.page++;
            // The page is capped at pageCount + 1. For example, with pageCount 3 and page 3 a
            // click makes page 4, and later clicks keep it at 4.
            if (list.page > list.pageCount) {
                list.page = list.pageCount + 1;
            }
            list.searchBooks();
        }
    }
}
