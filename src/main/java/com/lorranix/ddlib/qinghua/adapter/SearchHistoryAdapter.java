/*
 * Shows the search history as rows of search type, keyword, result count and search time, each
 * read from a map. Views are found once per inflated row and kept in a SearchHistoryHolder on the
 * view tag. The keyword view is set up to wrap to two lines with an ellipsis.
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

public final class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public SearchHistoryAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        if (convertView == null) {
            holder = new SearchHistoryHolder ( this );
            convertView = inflater.inflate ( R.layout.mysearchlistview, null );
            holder.typeView = (TextView) convertView.findViewById ( R.id.mysearch_typeID );
            holder.keywordView = (TextView) convertView.findViewById ( R.id.mysearch_keyword );
            holder.keywordView.setEllipsize(TextUtils.TruncateAt.END);
            holder.keywordView.setSingleLine ( false );
            holder.keywordView.setMaxLines ( 2 );
            holder.countView = (TextView) convertView.findViewById ( R.id.mysearch_num );
            holder.dateView = (TextView) convertView.findViewById ( R.id.mysearch_date );
        } else {
            holder = (SearchHistoryHolder) convertView.getTag ( );
        }
 
        // Each map must hold non-null typeName, keyword, returnNum and createDate values, because
        // toString is called on each directly.
        String searchType = "搜索选项：" + ((Map) items.get ( position ) ).get("typeName").toString();
        holder.typeView.setText(searchType);
        
        String keyword = "搜索内容：" + ((Map) items.get ( position ) ).get("keyword").toString();
        holder.keywordView.setText(keyword);
        
        String countvalue = "搜索条数：" + ((Map) items.get ( position ) ).get("returnNum").toString();
        holder.countView.setText(countvalue);
		
        String date = ((Map) items.get ( position ) ).get("createDate").toString();
        // Longer values are cut at the first '.', so "12:30:45.0" is shown as "12:30:45"; a value
        // of one character or less is kept as it is.
        if (date.length()>1) {
        	date = date.substring(0, date.indexOf("."));
        }
		date = "搜索日期：" + date;
		holder.dateView.setText(date);
           	
        // Storing the holder here is what the getTag branch relies on for recycled rows.
        convertView.setTag ( holder );
        return convertView;
    }
}
