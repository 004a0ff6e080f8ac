/*
 * Shows document rows from maps with "doc_name", "doc_c" and "doc_publishdate". A row whose count
 * is above one shows a flag icon and a total count. Any other row hides the flag and shows the
 * publish date instead. Rows are recycled through a DocHolder stored in the view tag.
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

public final class DocListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List items;

    public DocListAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0L; callers index the list
     * themselves.
     */
    public final Object getItem(final int position)
    {
        return null;
    }

    public final long getItemId(final int position)
    {
        return 0L;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        DocHolder holder = null;
        View result = null;
        if (convertView == null)
        {
            holder = new DocHolder(this);
            // New rows are inflated and their four views looked up once. The holder is tagged
            // right away and again before returning.
            result = this.inflater.inflate(R.layout.doclistview, null);
            holder.coverView = (ImageView) result.findViewById(R.id.doc_img);
            holder.flagView = (ImageView) result.findViewById(R.id.doc_jj);
            holder.nameView = (TextView) result.findViewById(R.id.doc_name);
            // Names may span two lines and end in an ellipsis.
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.nameView.setSingleLine(false);
            holder.nameView.setMaxLines(2);
            holder.dateView = (TextView) result.findViewById(R.id.doc_publishdate);
            result.setTag(holder);
        }
        else
        {
            result = convertView;
            holder = (DocHolder) convertView.getTag();
        }
        String nameStr = StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("doc_name"));
        holder.nameView.setText(nameStr);
        // "doc_c" is read with toString, so it must be present and non-null; its text is converted
        // by StringUtils.parseIntOrZero.
        int bookCount = StringUtils.parseIntOrZero(((Map) this.items.get(position)).get("doc_c").toString());
        // For example, a "doc_c" of "3" shows the flag and the text 共3本, while "1" hides the flag
        // and shows the publish date. Value 4 is View.INVISIBLE, which keeps the flag's space so
        // the row layout does not shift.
        if (bookCount > 1)
        {
            holder.flagView.setVisibility(0);
            holder.dateView.setText("共" + bookCount + "本");
        }
        else
        {
            holder.flagView.setVisibility(4);
            // A missing publish date shows as empty text after the label.
            holder.dateView.setText("出版日期：" + StringUtils.toStringOrEmpty(((Map) this.items.get(position)).get("doc_publishdate")));
        }
        result.setTag(holder);
        return result;
    }
}
