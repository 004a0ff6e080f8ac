/*
 * Caches the four views of one book row so BookListAdapter can refill a recycled row without
 * calling findViewById again.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookListHolder {
	public ImageView coverView; //图书封面
	public TextView titleView;  //图书题名
	public TextView authorView; //图书作者
	public TextView dateView;   //图书出版日期	
    final BookListAdapter adapter;

    BookListHolder(BookListAdapter adapter) {
        this.adapter = adapter;
    }
}
