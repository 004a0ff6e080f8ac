/*
 * Keeps the title, date and cover views of one news row so NewsListAdapter can refill it.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsListHolder {
    public TextView titleView;
    public TextView dateView;
    public ImageView coverView;
    final NewsListAdapter adapter;

    NewsListHolder(NewsListAdapter adapter) {
        this.adapter = adapter;
    }
}
