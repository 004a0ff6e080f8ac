/*
 * Caches the cover, flag, name and date views of one DocListAdapter row, so recycled rows are
 * rebound without new lookups.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DocHolder
{
    final DocListAdapter owner;

    public ImageView coverView;

    public TextView dateView;

    public ImageView flagView;

    public TextView nameView;

    DocHolder(final DocListAdapter owner0)
    {
        this.owner = owner0;
    }
}
