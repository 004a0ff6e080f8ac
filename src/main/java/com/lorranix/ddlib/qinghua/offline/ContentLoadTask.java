package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Shows the reply to adding a bookmark, then closes the wait dialog.
 */
final class ContentLoadTask extends ProgressHandler {

    final BookReadView readView;

    ContentLoadTask(BookReadView readView, Context context) {
        super(context);
        this.readView = readView;
    }

    @Override
    protected final void onResult(Object result) {
        readView.jsonData = StringUtils.toStringOrEmpty(result);
        // The reply is shown before super.onResult closes the wait dialog.
        BookReadView.showBookmarkResult(readView);
        super.onResult(result);
    }
}
