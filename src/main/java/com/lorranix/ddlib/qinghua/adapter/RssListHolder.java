/*
 * Keeps one RSS row's views plus imageUrl, the cover URL the row currently wants, which
 * RssImageHandler checks before drawing a loaded bitmap.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class RssListHolder {
    public ImageView coverView;	//Rss列表封面
    public TextView titleView;	//Rss列表名称
    public TextView authorView;	//Rss列表作者
    public TextView dateView;	//发布时间
    public String imageUrl;	//正在显示的封面URL
    final RssListAdapter adapter;

    public RssListHolder(RssListAdapter adapter) {
        this.adapter = adapter;
    }
}
