/*
 * Handles clicks on the book details screen's buttons and picks the action from the clicked view's
 * id.
 */
package com.lorranix.ddlib.qinghua.book;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

/**
 * 按钮的OnClick监听器.
 */
final class BookDetailsClickListener implements View.OnClickListener {

    /**
     * 详情.
     */
    final BookDetails details;

    /**
     * 新构造器.
     * @param details 详情
     */
    BookDetailsClickListener(BookDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View v) {
        // These are three separate ifs rather than else-ifs, but a view has a single id, so at
        // most one branch runs per click.
        if (v.getId() == R.id.bookdetailback) {
            // 退出
            Common.historyList.remove(details);
            details.finish();
        }
        if (v.getId() == R.id.bookdetailshome) {
            // 关闭
            ActivityHelper.finishAll(Common.historyList);
        }
        // The static helper gets the screen itself, so it can read the book's fields and show
        // feedback on that screen.
        if (v.getId() == 201) {
            // 下载
            BookDetails.addToFavorites(details);
        }
    }
}
