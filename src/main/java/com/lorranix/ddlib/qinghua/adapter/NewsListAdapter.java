/*
 * Lists news entries given as plain strings of semicolon-separated fields, the first being the
 * headline and the second the publish date. Rows reuse a NewsListHolder kept in the view tag. When
 * hideDate is true the date view is taken out of layout with GONE; otherwise it is filled and made
 * visible.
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

public final class NewsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    /**
     * Fixed at construction, this flag decides for all rows whether the date line is shown.
     */
    private boolean hideDate;

    public NewsListAdapter(Context context, List items, boolean hideDate) {
        inflater = LayoutInflater.from ( context );
        this.items = items;
        this.hideDate = hideDate;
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
        NewsListHolder holder = null;
        if (convertView == null) {
            holder = new NewsListHolder ( this );
            convertView = inflater.inflate ( R.layout.newslistview, null );
            holder.titleView = (TextView) convertView.findViewById ( R.id.news_title );
            holder.coverView = (ImageView) convertView.findViewById ( R.id.news_img );
            holder.dateView = (TextView) convertView.findViewById ( R.id.news_date );
        } else {
            holder = (NewsListHolder) convertView.getTag ( );
        }
        // The first field is the headline, passed to truncateWithSuffix with ". . ." as its
        // second argument.
        String newsid = ((String) items.get ( position )).split ( ";" )[0];
        String headline = StringUtils.truncateWithSuffix(StringUtils.toStringOrEmpty(newsid),". . .");//新闻标题
        holder.titleView.setText ( headline );
        if (hideDate) {
            holder.dateView.setVisibility ( View.GONE );
        } else {
            // With dates shown, each string must hold at least two fields; for
            // "Headline;publishText" the date view reads 发布日期：publishText.
            String date = ((String) items.get ( position )).split ( ";" )[1];//新闻日期
            date = StringUtils.toStringOrEmpty(date);
            date = "发布日期：" + date;
            holder.dateView.setText ( date );
            holder.dateView.setVisibility ( View.VISIBLE );
        }
        convertView.setTag ( holder );
        return convertView;
    }
}
