/*
 * Shows browse-history rows from maps, each with a labelled type from "typeName" and a labelled
 * title from "title". Inflated rows keep a BrowseHolder in their tag so that recycled views are
 * reused. Unlike the other adapters here, it reads values with toString directly.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;

import java.util.List;
import java.util.Map;

public final class BrowseListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List items;

    public BrowseListAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0; row data must come from the list
     * passed in.
     */
    public final Object getItem(final int position)
    {
        return null;
    }

    public final long getItemId(final int position)
    {
        return 0;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        BrowseHolder holder = null;
        View result = null;
        // A new row is inflated and its views found once; otherwise the holder comes from the
        // recycled view's tag.
        if (convertView == null)
        {
            holder = new BrowseHolder(this);
            result = this.inflater.inflate(R.layout.mybrowselistview, null);
            holder.typeView = (TextView) result.findViewById(R.id.mybrowse_typeID);
            holder.titleView = (TextView) result.findViewById(R.id.mybrowse_title);
            // Titles are allowed two lines, ending in an ellipsis when cut.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(2);
        }
        else
        {
            result = convertView;
            holder = (BrowseHolder) convertView.getTag();
        }
        // Both "typeName" and "title" must be present and non-null in every row map, or the
        // toString calls throw a NullPointerException while binding.
        holder.typeView.setText("选项：" + ((Map) this.items.get(position)).get("typeName").toString());
        holder.titleView.setText("标题：" + ((Map) this.items.get(position)).get("title").toString());
        result.setTag(holder);
        return result;
    }
}
