/*
 * Progress-aware handler for the refresh request: it stores the response text as the screen's
 * detailsJson and then redraws the favorites result from it.
 */
package com.lorranix.ddlib.qinghua.book;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * 详情刷新请求.
 */
final class BookDetailsRefreshRequest extends ProgressHandler {

    /**
     * 详情
     */
    final BookDetails details;

    /**
     * 新构造器.
     * @param details 详情
     * @param context 上下文
     */
    BookDetailsRefreshRequest(BookDetails details, Context context) {
        super(context);
        this.details = details;
    }

    @Override
    protected final void onResult(Object result) {
        // Here the screen is updated first and the ProgressHandler hook runs last, which is the
        // reverse of the order in BookDetailsRequest.
        details.detailsJson = StringUtils.toStringOrEmpty(result);
        BookDetails.showFavoritesResult(details);
        super.onResult(result);
    }
}
