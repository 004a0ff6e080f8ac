/*
 * Progress task for the favorites screen: on a result it stores the text in json, passes the
 * screen to the static MyFavorites.getListData to use it, then calls the base onResult.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class FavoritesLoadTask extends ProgressHandler {

	final MyFavorites favorites;
	FavoritesLoadTask(MyFavorites favorites, Context context) {
		super(context);
		this.favorites = favorites;
	}

	@Override
	protected final void onResult(Object result) {
		// json must be set before getListData reads it.
		favorites.json = StringUtils.toStringOrEmpty(result);
		MyFavorites.getListData(favorites);
		super.onResult(result);
	}
}
