/*
 * Runs on any touch of a bookmark row's delete icon. It sets the shared flag Common.isRefreshing
 * and returns false, so the event is not consumed and the view's own click handling still runs.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;

final class BookmarkTouchListener implements View.OnTouchListener
{
    final BookmarkListAdapter owner;

    BookmarkTouchListener(final BookmarkListAdapter owner0)
    {
        this.owner = owner0;
    }

    public final boolean onTouch(final View v, final MotionEvent event)
    {
        Common.isRefreshing = true;
        return false;
    }
}
