/*
 * Holds views for one BookshelfAdapter item: the title and count text, the layouts holding the
 * progress and count parts, and two ProgressBarUI bars, so a recycled item is refilled without
 * lookups.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.offline.ProgressBarUI;

final class NavItemHolder
{
    final BookshelfAdapter owner;

    public LinearLayout countLayout;

    public LinearLayout progressLayout;

    public ProgressBarUI countProgressBar;

    public ProgressBarUI progressBar;

    public TextView countView;

    public TextView titleView;

    NavItemHolder(final BookshelfAdapter owner0)
    {
        this.owner = owner0;
    }
}
