/*
 * Binds RSS entries held as maps to rows with a title, author, publish date and an optional cover
 * image. Covers found in Common's caches are shown at once. Otherwise an ImageLoadThread loads the
 * cover in the background and posts the result to imageHandler, an RssImageHandler that updates
 * the row only if its holder still wants that URL. The holder's imageUrl field is the shared state
 * that ties each row to its pending load.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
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

public final class RssListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List items = null;
    private Context context = null;
    /**
     * The handler is created with the adapter, so it binds to the looper of the thread that builds
     * the adapter; results from load threads are handled on that thread.
     */
    Handler imageHandler = new RssImageHandler(this);
    
    public RssListAdapter(Context context, List items) {
        inflater = LayoutInflater.from ( context );
        this.items = items;
        this.context = context;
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
        RssListHolder holder = null;
        if (convertView == null) {
            holder = new RssListHolder ( this );
            convertView = inflater.inflate ( R.layout.layout_view_rsslist, null );
            holder.coverView = (ImageView) convertView.findViewById ( R.id.id_rsslist_img );
            holder.titleView = (TextView) convertView.findViewById ( R.id.rss_title );
            holder.titleView.setEllipsize ( TextUtils.TruncateAt.END );
            holder.titleView.setSingleLine ( false );
            holder.titleView.setMaxLines ( 2 );
            holder.authorView = (TextView) convertView.findViewById ( R.id.rss_author );
            holder.dateView = (TextView) convertView.findViewById ( R.id.rss_publishdate );
        } else {
            holder = (RssListHolder) convertView.getTag ( );
            // Clears the previous entry's cover so it does not show while this row's image is
            // looked up or loaded.
            holder.coverView.setImageBitmap ( null );
        }
        Map map = (Map)items.get(position);
        String test = StringUtils.toStringOrEmpty(map.get("rss_title"));
        holder.titleView.setText ( test );
        
        test = "作者：" + StringUtils.toStringOrEmpty(map.get("rss_author"));
        holder.authorView.setText ( test );
        
        test = "出版日期：" + StringUtils.toStringOrEmpty(map.get ( "rss_pubDate" ) );
        holder.dateView.setText ( test );    	
    	
        test = StringUtils.toStringOrEmpty(map.get ( "img" ));//封面图形URL
        // This is set before any load starts, so a load that finishes after the row was reused for
        // another URL is dropped by the handler because the URLs differ.
        holder.imageUrl = test;
        // An empty img value means no cover, so the image view is cleared and taken out of layout
        // with GONE.
        if (test.length()>0){
        	Bitmap bmp = Common.getCachedBitmap(test, Common.bitmapCache, Common.softCache);
        	if ( bmp == null ){
                Thread thread=new ImageLoadThread(this,holder,test);
                thread.start ( );
        	}else{
        		holder.coverView.setImageBitmap ( bmp );
        		holder.coverView.setVisibility ( View.VISIBLE );
        	}
        }else{
        	holder.coverView.setImageBitmap ( null );
        	holder.coverView.setVisibility ( View.GONE );
        }
        convertView.setTag ( holder );
        return convertView;
    }
    
}
