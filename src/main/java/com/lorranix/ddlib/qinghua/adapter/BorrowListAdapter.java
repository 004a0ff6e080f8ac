/*
 * Shows borrowed-book rows from maps. Each row takes its title from "dqjy_bookname" and its call
 * number from "dqjy_callno", shown after a fixed label. Missing keys show as empty text, and
 * inflated rows keep a BorrowListHolder in their tag so that recycled views are refilled without
 * new lookups.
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

public final class BorrowListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List items;

    public BorrowListAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
    }

    /**
     * The count comes straight from the list, so changes to that list show only after the view is
     * notified.
     */
    public final int getCount()
    {
        return this.items.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0; callers must index the original
     * list.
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
        BorrowListHolder holder = null;
        View result = null;
        // Only a new row is inflated and looked up; a recycled row takes its holder from the tag
        // set at the end of a previous call.
        if (convertView == null)
        {
            holder = new BorrowListHolder(this);
            result = this.inflater.inflate(R.layout.borrowlistview, null);
            holder.titleView = (TextView) result.findViewById(R.id.dqjy_title);
            // Titles may take two lines and are cut with an ellipsis after that.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(2);
            holder.coverView = (ImageView) result.findViewById(R.id.dqjy_img);
            holder.callNoView = (TextView) result.findViewById(R.id.dqjy_callno);
        }
        else
        {
            result = convertView;
            holder = (BorrowListHolder) convertView.getTag();
        }
        // The map is fetched per key; a missing title or call number becomes empty text, and the
        // label before the call number still shows.
        String title = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("dqjy_bookname"));
        holder.titleView.setText(title);
        String callno = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("dqjy_callno"));
        holder.callNoView.setText("索书号：" + callno);
        // Without this tag a recycled view would have no holder, and the cast in the else branch
        // would yield null.
        result.setTag(holder);
        return result;
    }
}
