/*
 * Keeps the type, keyword, count and date views of one search-history row for
 * SearchHistoryAdapter.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.TextView;

final class SearchHistoryHolder {
    public TextView typeView;
    public TextView keywordView;
    public TextView countView;
    public TextView dateView;
    final SearchHistoryAdapter adapter;

    SearchHistoryHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
