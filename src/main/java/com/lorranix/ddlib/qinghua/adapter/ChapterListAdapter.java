/*
 * Shows a chapter list, one row per map, with a chapter name and its page number. It inflates the
 * bookshelfdirectoryview layout once per new row and keeps the two text views in a
 * ChapterListHolder tagged on the row. Each call then refills those views; ReadingProgressAdapter
 * uses the same layout and view IDs.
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

public final class ChapterListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public ChapterListAdapter(Context context, List items) {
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
        ChapterListHolder holder = null;
        if (convertView == null) {
            holder = new ChapterListHolder ( this );
            convertView = inflater.inflate ( R.layout.bookshelfdirectoryview, null );
            holder.nameView = (TextView) convertView.findViewById ( R.id.bookshelfdviewbookname );
            holder.pagesView = (TextView) convertView.findViewById ( R.id.bookshelfdviewbookpages );
        } else {
            holder = (ChapterListHolder) convertView.getTag ( );
        }
        
        // Values come from the keys chaptername and chapterpage; a page value of 15 is shown as
        // 第15页.
        String name = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("chaptername"));
        String pages = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("chapterpage"));
        holder.nameView.setText(name);
        holder.pagesView.setText("第" + pages + "页");
        // The tag set here is read back by getTag when the list passes this view in again.
        convertView.setTag ( holder );
        return convertView;
    }
}
