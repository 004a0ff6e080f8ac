/*
 * Dialog button handler for the favorites screen that only closes the clicked dialog, for any
 * button index, and leaves the screen open.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class FavoritesDismissListener implements DialogInterface.OnClickListener {
	final MyFavorites favorites;
	FavoritesDismissListener(MyFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
