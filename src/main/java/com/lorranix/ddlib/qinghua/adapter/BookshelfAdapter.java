/*
 * Fills a bookshelf list in which each row shows two books side by side. The first book is read
 * from the plain keys (bookname, bookcover, bookpages, bookstate) and the second from the same
 * keys ending in 1. Each book gets a title, a cover drawable used as the background of its layout,
 * and a progress bar fed with the page count as maximum and the state as progress. Both cover
 * layouts share one touch listener and get fixed IDs, so that listener can tell the two slots
 * apart. A NavItemHolder tagged on the row view carries the looked-up views between calls.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.offline.ProgressBarUI;

import java.util.List;
import java.util.Map;

public final class BookshelfAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    private List items;
    /**
     * Start of the ID pair for the two cover layouts: the first slot gets this value and the
     * second gets it plus one, in every row.
     */
    int baseViewId = 1000;//书架中新书单元的ID号由该变量赋定

    public BookshelfAdapter(Context context, List items) {
        inflater = LayoutInflater.from ( context );
        this.items = items;
    }

    /**
     * A single listener, built with this adapter, is set on both cover layouts of every row.
     */
    private View.OnTouchListener touchListener = new NavItemTouchListener(this);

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
        NavItemHolder holder = null;
        if (convertView == null) {
            holder = new NavItemHolder ( this );
            convertView = inflater.inflate ( R.layout.bookshelfview, null );
            holder.titleView = (TextView) convertView.findViewById ( R.id.bookshelfbookname );
            holder.countView = (TextView) convertView.findViewById ( R.id.bookshelfbookname1 );
            holder.progressBar = (ProgressBarUI) convertView.findViewById ( R.id.bookshelfprogress );
            holder.countProgressBar = (ProgressBarUI) convertView.findViewById ( R.id.bookshelfprogress1 );
            holder.progressLayout = (LinearLayout) convertView.findViewById ( R.id.bookshelfcover );
            holder.countLayout = (LinearLayout) convertView.findViewById ( R.id.bookshelfcover1 );
        } else {
            holder = (NavItemHolder) convertView.getTag ( );
        }
        String title = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("bookname"));
        String title1 = StringUtils.toStringOrEmpty(((Map)items.get ( position )).get("bookname1"));
        Drawable backgroundImage = (Drawable)((Map)items.get ( position )).get("bookcover");
        Drawable backgroundImage1 = (Drawable)((Map)items.get ( position )).get("bookcover1");

        int pages = StringUtils.toIntSafe(((Map)items.get ( position )).get("bookpages"));
        int pages1 = StringUtils.toIntSafe(((Map)items.get ( position )).get("bookpages1"));

        int states = StringUtils.toIntSafe(((Map)items.get ( position )).get("bookstate"));
        int states1 = StringUtils.toIntSafe(((Map)items.get ( position )).get("bookstate1"));
        
        holder.titleView.setText ( title );
        holder.countView.setText ( title1 );
        
        //设置第1本图书的进度详细信息
        holder.progressLayout.setBackgroundDrawable ( backgroundImage );
        // Every row reuses the same two IDs, 1000 and 1001, so a touched layout's ID tells which
        // slot it is, not which row.
        holder.progressLayout.setId ( baseViewId );
        holder.progressLayout.setOnTouchListener ( touchListener );
        holder.countLayout.setBackgroundDrawable ( backgroundImage1 );
        holder.countLayout.setId ( baseViewId + 1 );
        holder.countLayout.setOnTouchListener ( touchListener );
        
        holder.progressBar.setMax ( pages );
        holder.progressBar.setProgress ( states );
        holder.progressBar.textMode = 0;

        //设置第2本图书的进度详细信息
        holder.countProgressBar.setMax ( pages1 );
        holder.countProgressBar.setProgress ( states1 );
        holder.countProgressBar.textMode = 0;
        
        // An empty title hides that slot's bar and cover with INVISIBLE rather than GONE, so the
        // slot keeps its space and the other book stays in place; a row can thus show a single
        // book. The VISIBLE branches matter because a recycled row may have been hidden for the
        // entry it showed before.
        if ( title.length ( ) == 0 ){
        	holder.progressBar.setVisibility ( View.INVISIBLE );
        	holder.progressLayout.setVisibility ( View.INVISIBLE );
    	} else {
        	holder.progressBar.setVisibility ( View.VISIBLE );
        	holder.progressLayout.setVisibility ( View.VISIBLE );
    	}
        if ( title1.length ( ) == 0 ){
        	holder.countProgressBar.setVisibility ( View.INVISIBLE );
        	holder.countLayout.setVisibility ( View.INVISIBLE );
        } else {
        	holder.countProgressBar.setVisibility ( View.VISIBLE );
        	holder.countLayout.setVisibility ( View.VISIBLE );
        }
        
        convertView.setTag ( holder );
        return convertView;
    }
}
