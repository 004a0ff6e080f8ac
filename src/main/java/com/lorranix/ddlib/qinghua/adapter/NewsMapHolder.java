/*
 * Keeps the title, date and cover views of one map-based news row for NewsMapAdapter.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsMapHolder {
    public TextView titleView;
    public TextView dateView;
    public ImageView coverView;
    final NewsMapAdapter adapter;

    NewsMapHolder(NewsMapAdapter adapter) {
        this.adapter = adapter;
    }
}
