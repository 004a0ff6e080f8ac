/*
 * Keeps the name and page views of one chapter row for reuse by ChapterListAdapter.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.TextView;

final class ChapterListHolder {
    public TextView nameView;
    public TextView pagesView;
    final ChapterListAdapter adapter;

    ChapterListHolder(ChapterListAdapter adapter) {
        this.adapter = adapter;
    }
}
