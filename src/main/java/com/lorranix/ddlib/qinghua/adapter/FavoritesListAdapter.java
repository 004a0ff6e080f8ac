/*
 * Shows favourite items from maps as rows with a title and a subtitle. The subtitle joins the
 * collection date and the bookmark count. While the shared flag Common.isLoading is set, every
 * row's right-hand image becomes a delete icon with a FavoriteTouchListener. Otherwise the image
 * shows the normal arrow drawable with no listener. Rows are recycled through a TitleImageHolder
 * in the view tag.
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

public final class FavoritesListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List items;

    private Resources resources;

    public FavoritesListAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
        this.resources = context.getResources();
    }

    /**
     * Reads the element at index i and removes it by value, so the first equal map in the list
     * goes; returns whether the list changed.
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
     * Returns null for every position, and getItemId returns 0; row data stays in the list passed
     * to the constructor.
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
        TitleImageHolder holder = null;
        View result = null;
        if (convertView == null)
        {
            holder = new TitleImageHolder(this);
            result = this.inflater.inflate(R.layout.myfavoriteslistview, null);
            holder.titleView = (TextView) result.findViewById(R.id.myfavorites_title);
            // Titles wrap to two lines at most, with an ellipsis at the end.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(2);
            holder.coverView = (ImageView) result.findViewById(R.id.myfavorites_jj);
            holder.subtitleView = (TextView) result.findViewById(R.id.myfavorites_cd);
        }
        else
        {
            result = convertView;
            holder = (TitleImageHolder) convertView.getTag();
        }
        // Both branches reset the drawable and the listener because a recycled row may keep the
        // delete state of an earlier bind.
        if (Common.isLoading)
        {
            holder.coverView.setBackgroundDrawable(this.resources.getDrawable(R.drawable.del));
            // Each bind creates a new listener. It returns false, so touches also reach click
            // handling.
            holder.coverView.setOnTouchListener(new FavoriteTouchListener(this));
        }
        else
        {
            holder.coverView.setBackgroundDrawable(this.resources.getDrawable(R.drawable.jiaojiaoright));
            holder.coverView.setOnTouchListener(null);
        }
        final String title = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("title"));
        holder.titleView.setText(title);
        final String createDate = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("createDate"));
        // "bookMarkCount" is concatenated as it is, without toStringOrEmpty, so a missing key
        // shows the text "null"; a count of 3 ends the subtitle with 书签(3).
        holder.subtitleView.setText("收藏日期：" + createDate + "  书签(" + ((Map) this.items.get(position)).get("bookMarkCount") + ")");
        result.setTag(holder);
        return result;
    }
}
