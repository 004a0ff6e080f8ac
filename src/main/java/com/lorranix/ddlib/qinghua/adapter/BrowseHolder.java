/*
 * Keeps the type and title text views of one browse row, stored in the row's tag by
 * BrowseListAdapter.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.TextView;

final class BrowseHolder
{
    final BrowseListAdapter owner;

    public TextView titleView;

    public TextView typeView;

    BrowseHolder(final BrowseListAdapter owner0)
    {
        this.owner = owner0;
    }
}
