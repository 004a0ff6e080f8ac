/*
 * Binds a list of maps to book rows showing each entry's title, author and publish date. getView
 * inflates the row layout once, stores the found views in a BookListHolder set as the view's tag,
 * and on later calls takes that holder back when the list hands over a recycled view. The items
 * list is kept as passed, not copied, so getCount follows whatever the caller's list holds.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.List;
import java.util.Map;

public final class BookListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public BookListAdapter(Context context, List items) {
        inflater = LayoutInflater.from ( context );
        this.items = items;
    }

    public final int getCount() {
        return items.size ( );
    }

    /**
     * Rows are not exposed through this method: it returns null for every position, and getItemId
     * returns 0.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookListHolder holder = null;
        if (convertView == null) {
            holder = new BookListHolder ( this );
            convertView = inflater.inflate ( R.layout.booklistview, null );
            holder.coverView = (ImageView) convertView.findViewById ( R.id.book_img );
            holder.titleView = (TextView) convertView.findViewById ( R.id.book_title );
            // This title setup runs only when the row is first inflated; a recycled view keeps the
            // two-line, end-ellipsized title from here.
            holder.titleView.setEllipsize ( TextUtils.TruncateAt.END );
            holder.titleView.setSingleLine ( false );
            holder.titleView.setMaxLines ( 2 );
            holder.authorView = (TextView) convertView.findViewById ( R.id.book_author );
            holder.dateView = (TextView) convertView.findViewById ( R.id.book_publishdate );
        } else {
            holder = (BookListHolder) convertView.getTag ( );
        }
        // Each element must be a Map, and the title, author and date are read from the keys
        // book_title, book_author and book_publishDate.
        String test = StringUtils.toStringOrEmpty( ((Map)items.get(position)).get("book_title") );
        holder.titleView.setText ( test );
        test = "作者：" + StringUtils.toStringOrEmpty( ((Map)items.get(position)).get ( "book_author" ) );
        holder.authorView.setText ( test );
        test = "出版日期：" + StringUtils.toStringOrEmpty( ((Map)items.get(position)).get ( "book_publishDate" ) );
        holder.dateView.setText ( test );    	
        // Tagging the holder is what lets the recycled-view branch above get it back with getTag.
        convertView.setTag ( holder );
        return convertView;
    }
}
