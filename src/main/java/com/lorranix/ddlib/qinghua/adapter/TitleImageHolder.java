package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a cover image and two text views, a main title and a subtitle, for one row, with the
 * FavoritesListAdapter passed in at construction.
 */
final class TitleImageHolder {
	public ImageView coverView;
    public TextView titleView;              //主标题
    public TextView subtitleView;           //副标题
    final FavoritesListAdapter adapter;

    TitleImageHolder(FavoritesListAdapter adapter) {
        this.adapter = adapter;
    }
}
