/*
 * Lists maps that are either bookmarks, marked by an "isFavorites" value of "1", or collected
 * items. For each row it picks which views show. A bookmark row hides the title and shows its date
 * and a page "current/total", while any other row shows the title and a collection date and hides
 * the page. The action image turns into a delete icon with a BookmarkTouchListener only while the
 * shared flag Common.isLoading is set and the row is a bookmark. Rows are recycled through a
 * BookmarkHolder kept in the view tag.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.List;
import java.util.Map;

public final class BookmarkListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List items;

    private Resources resources;

    public BookmarkListAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
        this.resources = context.getResources();
    }

    /**
     * Removes by value after reading index i, so the first element equal to that map is the one
     * dropped; returns whether the list changed.
     */
    public final boolean removeItem(final int i)
    {
        boolean flag = false;
        flag = this.items.remove(this.items.get(i));
        return flag;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0; row data lives only in the list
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

    @SuppressWarnings("deprecation")
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        BookmarkHolder holder = null;
        View result = null;
        if (convertView == null)
        {
            holder = new BookmarkHolder(this);
            result = this.inflater.inflate(R.layout.mybookmarklistview, null);
            holder.titleView = (TextView) result.findViewById(R.id.mybookmark_title);
            // Long titles wrap to at most two lines and end in an ellipsis.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(2);
            holder.dateView = (TextView) result.findViewById(R.id.mybookmark_cd);
            holder.pageView = (TextView) result.findViewById(R.id.mybookmark_page);
            holder.actionView = (ImageView) result.findViewById(R.id.mybookmark_jj);
        }
        else
        {
            result = convertView;
            holder = (BookmarkHolder) convertView.getTag();
        }
        // A missing "isFavorites" key reads as empty text, which counts as not a bookmark.
        final String isFavorites = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("isFavorites"));
        // Both branches set the background and the listener because a recycled view may still
        // carry the delete icon and listener from an earlier row.
        if (Common.isLoading && isFavorites.equals("1"))
        {
            holder.actionView.setBackgroundDrawable(this.resources.getDrawable(R.drawable.del));
            // A new listener is created on each bind. It returns false, so the touch still reaches
            // the view's other handlers.
            holder.actionView.setOnTouchListener(new BookmarkTouchListener(this));
        }
        else
        {
            holder.actionView.setBackgroundDrawable(this.resources.getDrawable(R.drawable.jiaojiaoright));
            holder.actionView.setOnTouchListener(null);
        }
        final String createDate = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("createDate"));
        // Each branch sets the visibility of both the title and page views, again because of
        // recycling. For example, currentPage "12" and totalPage "300" give a page text ending in
        // "12/300".
        if (isFavorites.equals("1"))
        {
            holder.dateView.setText("书签日期：" + createDate);
            final String currentPage = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("currentPage"));
            final String totalPage = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("totalPage"));
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden view also gives up its space in
            // the layout.
            holder.pageView.setVisibility(0);
            holder.pageView.setText("书签页码：" + currentPage + "/" + totalPage);
            holder.titleView.setVisibility(8);
        }
        else
        {
            // Only collected rows read "title"; bookmark rows never show it.
            final String title = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("title"));
            holder.titleView.setVisibility(0);
            holder.titleView.setText(title);
            holder.dateView.setText("收藏日期：" + createDate);
            holder.pageView.setVisibility(8);
        }
        result.setTag(holder);
        return result;
    }
}
