package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Parses book details from the response, then closes the wait dialog.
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
        // Parsing happens before super.onResult, so the data is ready when the dialog closes.
        BookReadView.showBookmarkResult(readView);
        super.onResult(result);
    }
}
