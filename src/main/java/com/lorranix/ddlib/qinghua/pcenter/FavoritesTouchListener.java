/*
 * On finger-up, dispatches by view id: back clears Common's loading and refreshing flags and
 * finishes, view id 201 steps one page forward, and the home view toggles edit mode.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

final class FavoritesTouchListener implements View.OnTouchListener {
	final MyFavorites favorites;
	FavoritesTouchListener(MyFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int viewId;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			viewId = v.getId();
			if (viewId == R.id.myfavoriteslistback) {
				Common.isLoading = false;
				Common.isRefreshing = false;
				favorites.finish();
			} else if (viewId == 201) { //加载更多.
				favorites.pageIndex++;
				// The clamp keeps pageIndex below pageCount: with pageCount 3, index 2 becomes 3,
				// is set back to 2, and the last page reloads.
				if (favorites.pageIndex >= favorites.pageCount) {
					favorites.pageIndex = favorites.pageCount-1;
				}
				favorites.loadFavorites();
			} else if (viewId == R.id.myfavoriteslisthome) {
				// Any nonzero editMode counts as editing.
				if (favorites.editMode == 0) {
					MyFavorites.enterEditMode(favorites);
				} else {
					MyFavorites.leaveEditMode(favorites);
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
