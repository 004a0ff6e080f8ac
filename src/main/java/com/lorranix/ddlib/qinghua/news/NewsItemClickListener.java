/*
 * Opens the detail screen for a tapped news row: the row position picks an id from the list's ids,
 * stored as "did" in the list's shared extras and intent before NewsDetails starts.
 */
package com.lorranix.ddlib.qinghua.news;

import android.view.View;
import android.widget.AdapterView;

final class NewsItemClickListener implements AdapterView.OnItemClickListener
{
    NewsItemClickListener( NewsList newsList )
    {
        list = newsList;
    }

    final NewsList list;

    public final void onItemClick( AdapterView L, View arg1, int position,
            long arg3 )
    {
        String testid = (String) list.ids.get( position );
        list.extras.putString( "did", testid );
        list.intent.putExtras( list.extras );
        list.intent.setClass( list, NewsDetails.class );
        list.startActivity( list.intent );
    }
}
