/*
 * Runs on any touch of a favourites row's delete icon. It sets the shared flag Common.isRefreshing
 * and returns false, so the event is not consumed and later click handling still runs.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;

final class FavoriteTouchListener implements View.OnTouchListener
{
    final FavoritesListAdapter owner;

    FavoriteTouchListener(final FavoritesListAdapter owner0)
    {
        this.owner = owner0;
    }

    public final boolean onTouch(final View v, final MotionEvent event)
    {
        Common.isRefreshing = true;
        return false;
    }
}
