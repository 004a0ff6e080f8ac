/*
 * Each pull-to-refresh starts a new NewsRefreshTask, which resets the news list to page 1, reloads
 * it off the UI thread and then calls finishRefresh on this list view.
 */
package com.lorranix.ddlib.qinghua.news;

import com.lorranix.ddlib.qinghua.listview.ui.ListViewWithFlush;
import com.lorranix.ddlib.qinghua.listview.ui.OnRefreshListener;

final class NewsListRefreshListener implements OnRefreshListener
{
    private final ListViewWithFlush listView;

    NewsListRefreshListener( NewsList newsList, ListViewWithFlush listView )
    {
        list = newsList;
        this.listView = listView;
    }

    final NewsList list;

    @Override
    public final void onRefresh()
    {
        NewsRefreshTask refreshTask = new NewsRefreshTask( this, listView );
        refreshTask.execute( null, null, null );
    }
}
