/*
 * Keeps the name and count views of one sort row, which BookSortAdapter stores in the row's tag
 * for reuse.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.TextView;

final class BookSortHolder
{
    final BookSortAdapter owner;

    public TextView countView;

    public TextView nameView;

    BookSortHolder(final BookSortAdapter owner0)
    {
        this.owner = owner0;
    }
}
