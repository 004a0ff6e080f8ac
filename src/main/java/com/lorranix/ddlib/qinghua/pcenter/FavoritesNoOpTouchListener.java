/*
 * Touch listener for the favorites screen that returns false for every event, so the views keep
 * their own touch handling.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

final class FavoritesNoOpTouchListener implements View.OnTouchListener {
	final MyFavorites favorites;
	FavoritesNoOpTouchListener(MyFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
