/*
 * Caches the title, date, page and action views of one BookmarkListAdapter row, stored as the row
 * view's tag so that recycled rows skip the view lookups.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookmarkHolder
{
    final BookmarkListAdapter owner;

    public ImageView actionView;

    public TextView dateView;

    public TextView pageView;

    public TextView titleView;

    BookmarkHolder(final BookmarkListAdapter owner0)
    {
        this.owner = owner0;
    }
}
