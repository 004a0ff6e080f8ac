/*
 * Lists units by name, one row per map, read from the unitName key. Each new row inflates
 * unitlistview and stores its single text view in a UnitListHolder on the view tag. Recycled rows
 * take the holder back from the tag and only get new text.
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

public final class UnitListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public UnitListAdapter(Context context, List items) {
        inflater = LayoutInflater.from ( context );
        // The list is kept as passed, so getCount tracks the caller's list.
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
        UnitListHolder holder = null;
        if (convertView == null) {
            holder = new UnitListHolder ( this );
            convertView = inflater.inflate ( R.layout.unitlistview, null );
            holder.nameView = (TextView) convertView.findViewById ( R.id.unit_name );
        } else {
            holder = (UnitListHolder) convertView.getTag ( );
        }
        // The name is passed to truncateWithSuffix with ". . ." as its second argument, the same way
        // as news headlines.
        String unitName = StringUtils.truncateWithSuffix(StringUtils.toStringOrEmpty(((Map)items.get ( position )).get( "unitName" )),". . .");
        holder.nameView.setText ( unitName );
        // Without this tag, a recycled view would give a null holder in the branch above.
        convertView.setTag ( holder );
        return convertView;
    }
}
