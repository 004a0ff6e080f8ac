package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Same as the favorites load task, but ends with getDelBackData.
 */
final class FavoritesRefreshTask extends ProgressHandler {

	final MyFavorites favorites;
	FavoritesRefreshTask(MyFavorites favorites, Context context) {
		super(context);
		this.favorites = favorites;
	}

	@Override
	protected final void onResult(Object result) {
		// json must be set before getDelBackData reads it.
		favorites.json = StringUtils.toStringOrEmpty(result);
		MyFavorites.getDelBackData(favorites);
		super.onResult(result);
	}
}
