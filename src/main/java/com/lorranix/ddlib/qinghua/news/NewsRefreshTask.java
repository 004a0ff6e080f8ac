package com.lorranix.ddlib.qinghua.news;

import android.os.AsyncTask;

import com.lorranix.ddlib.qinghua.listview.ui.ListViewWithFlush;

final class NewsRefreshTask extends AsyncTask
{
    private final ListViewWithFlush listView;
    final NewsListRefreshListener listener;

    NewsRefreshTask( NewsListRefreshListener refreshListener, ListViewWithFlush listView )
    {
        listener = refreshListener;
        this.listView = listView;
    }

    /**
     * Runs on the UI thread before the request; pageNo is reset to 1 so the refresh starts again
     * from the first page.
     */
    protected final void onPreExecute()
    {
        listener.list.pageNo = 1;
        listener.list.titles.clear();
        listener.list.ids.clear();
        listener.list.ids.add( "0000" );
        listener.list.adapter.notifyDataSetChanged();
    }

    protected final Object doInBackground( Object... params )
    {
        listener.list.requestList();
        return null;
    }

    protected final void onPostExecute( Object result )
    {
        listener.list.adapter.notifyDataSetChanged();
        listView.finishRefresh();
    }
}
