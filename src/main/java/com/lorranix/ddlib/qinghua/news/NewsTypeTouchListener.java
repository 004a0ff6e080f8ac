/*
 * Closes the news type screen when its back button is released, after clearing the whole shared
 * history list; every other event returns false and is not consumed.
 */
package com.lorranix.ddlib.qinghua.news;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

final class NewsTypeTouchListener implements View.OnTouchListener
{
    final NewsType type;

    NewsTypeTouchListener( NewsType newsType )
    {
        type = newsType;
    }

    public final boolean onTouch( View arg0, MotionEvent arg1 )
    {
        if ( arg1.getAction() == MotionEvent.ACTION_UP )
        {
            if ( arg0.getId() == R.id.newstypeback )
            {
                Common.historyList.clear();
                type.finish();
                return true;
            }
        }
        return false;
    }
}
