/*
 * Handles the news list's back and home buttons when the finger lifts: back removes this list from
 * the shared history and finishes it, and home passes the whole history to
 * ActivityHelper.finishAll.
 */
package com.lorranix.ddlib.qinghua.news;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

final class NewsListTouchListener implements View.OnTouchListener
{
    final NewsList list;

    NewsListTouchListener( NewsList newsList )
    {
        list = newsList;
    }

    public final boolean onTouch( View paramView, MotionEvent e )
    {
        if ( e.getAction() == MotionEvent.ACTION_UP )
        {
            int Id = paramView.getId();
            if ( Id == R.id.newslistback )
            {
                Common.historyList.remove( list );
                list.finish();
            }
            else if ( Id == R.id.newslisthome )
            {
                ActivityHelper.finishAll( Common.historyList );
            }
            // Every ACTION_UP is consumed, even from a view that is neither button; other actions
            // return false, so the view's own handling still runs.
            return true;
        }
        else
            return false;
    }
}
