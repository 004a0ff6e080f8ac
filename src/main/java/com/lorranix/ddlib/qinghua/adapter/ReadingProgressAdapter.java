/*
 * Lists reading progress, one row per map, giving a book name, total pages and pages read. It
 * reuses the bookshelfdirectoryview layout from ChapterListAdapter, putting the name in the name
 * view and a combined progress line in the pages view. Views are looked up once and carried in a
 * ReadingProgressHolder tagged on the row.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.List;
import java.util.Map;

public final class ReadingProgressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public ReadingProgressAdapter(Context context, List items) {
        inflater = LayoutInflater.from ( context );
        this.items = items;
    }

    public final int getCount() {
        return items.size ( );
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ReadingProgressHolder holder = null;
        if (convertView == null) {
            holder = new ReadingProgressHolder ( this );
            convertView = inflater.inflate ( R.layout.bookshelfdirectoryview, null );
            holder.nameView = (TextView) convertView.findViewById ( R.id.bookshelfdviewbookname );
            holder.pagesView = (TextView) convertView.findViewById ( R.id.bookshelfdviewbookpages );
        } else {
            holder = (ReadingProgressHolder) convertView.getTag ( );
        }
        
        String name = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("bookname"));
        String pages = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("bookpages"));
        // Values come from bookname, bookpages and bookstate; with state 12 and pages 300 the line
        // reads 已阅读：12 / 总页数：300.
        String state = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("bookstate"));
        holder.nameView.setText(name);
        holder.pagesView.setText("已阅读：" + state + " / " + "总页数：" + pages);
        // The tag lets the next call with this recycled view take the holder instead of searching
        // the views again.
        convertView.setTag ( holder );
        return convertView;
    }
}
