/*
 * Caches the title, call number and cover views of one borrowed-book row, so BorrowListAdapter can
 * refill a recycled view without looking them up again.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BorrowListHolder
{
    final BorrowListAdapter owner;

    public TextView callNoView;

    public ImageView coverView;

    public TextView titleView;

    BorrowListHolder(final BorrowListAdapter owner0)
    {
        this.owner = owner0;
    }
}
