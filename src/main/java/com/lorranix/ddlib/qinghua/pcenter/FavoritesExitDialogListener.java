/*
 * Dialog button handler that closes the clicked dialog and then finishes the favorites activity,
 * for any button index.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class FavoritesExitDialogListener implements DialogInterface.OnClickListener {
	final MyFavorites favorites;
	FavoritesExitDialogListener(MyFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		favorites.finish();
	}
}
