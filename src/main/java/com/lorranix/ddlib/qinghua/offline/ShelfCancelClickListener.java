/*
 * Dialog button handler on the bookshelf that only dismisses its dialog.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

final class ShelfCancelClickListener implements DialogInterface.OnClickListener {

    final BookShelf shelf;

    ShelfCancelClickListener(BookShelf shelf) {
        this.shelf = shelf;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
