/*
 * Lists news entries held as maps, using the same newslistview layout and view IDs as
 * NewsListAdapter. Each row's title comes from the title key and its date from the date key,
 * prefixed with 发布日期：. A NewsMapHolder tagged on the row keeps the looked-up views between calls.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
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

public final class NewsMapAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    /**
     * The constructor sets this to false, so rows start with the date line shown.
     */
    private boolean hideDate;

    public NewsMapAdapter(Context context, List items) {
        inflater = LayoutInflater.from ( context );
        this.items = items;
        hideDate = false;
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
        NewsMapHolder holder = null;
        if (convertView == null) {
            holder = new NewsMapHolder ( this );
            convertView = inflater.inflate ( R.layout.newslistview, null );
            holder.titleView = (TextView) convertView.findViewById ( R.id.news_title );
            holder.coverView = (ImageView) convertView.findViewById ( R.id.news_img );
            holder.dateView = (TextView) convertView.findViewById ( R.id.news_date );
        } else {
            holder = (NewsMapHolder) convertView.getTag();
        }
        // Each element must be a Map whose title and date values, when present, are Strings, since
        // both are cast before use.
        Map item = (Map)items.get ( position );
        
        String test = StringUtils.toStringOrEmpty((String)item.get ( "title" ));
        holder.titleView.setText ( test );

        if (hideDate) {
            holder.dateView.setVisibility ( View.GONE );
        } else {
        	test = (String)item.get ( "date" );
        	test = StringUtils.toStringOrEmpty(test);
            test = "发布日期：" + test;
            holder.dateView.setText ( test );
            holder.dateView.setVisibility ( View.VISIBLE );
        }
        // Without this tag, the getTag branch above would get no holder for recycled views.
        convertView.setTag ( holder );
        return convertView;
    }
}
