/*
 * Shows each map of the list as a row with a name and a count, read from the "name" and "count"
 * keys and turned to text. StringUtils.toStringOrEmpty renders a missing value as empty text.
 * Inflated rows keep a BookSortHolder in their tag, so a recycled row is refilled without looking
 * up its text views again.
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

public final class BookSortAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List items;

    public BookSortAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
    }

    /**
     * Looks up the element at index i and removes it by value, so List.remove(Object) drops the
     * first element equal to it. Returns whether the list changed, and callers still have to
     * refresh the list view themselves.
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
     * Returns null for every position, and getItemId returns 0, so click handlers must read row
     * data from the list passed to the constructor.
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
        BookSortHolder holder = null;
        View result = null;
        // A null convertView means a new row: inflate it and look up both views once. Otherwise
        // the holder stored in the recycled view's tag is reused.
        if (convertView == null)
        {
            holder = new BookSortHolder(this);
            result = this.inflater.inflate(R.layout.booksortview, null);
            holder.nameView = (TextView) result.findViewById(R.id.booksortname);
            holder.countView = (TextView) result.findViewById(R.id.booksortcount);
        }
        else
        {
            result = convertView;
            holder = (BookSortHolder) convertView.getTag();
        }
        // The row map is fetched again for each key; a missing key shows as empty text instead of
        // throwing.
        String nameStr = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("name"));
        String countStr = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("count"));
        holder.nameView.setText(nameStr);
        holder.countView.setText(countStr);
        // Storing the holder here lets the next getView call that receives this view as
        // convertView skip inflation and lookups.
        result.setTag(holder);
        return result;
    }
}
