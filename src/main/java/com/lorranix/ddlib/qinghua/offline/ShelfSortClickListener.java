/*
 * Opens the category list when the sort button is clicked and the list is hidden.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class ShelfSortClickListener implements View.OnClickListener {

    final BookShelf shelf;

    ShelfSortClickListener(BookShelf shelf) {
        this.shelf = shelf;
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.bookshelfsort) {
            // Categories are reloaded just before showing, so the list reflects any added or
            // deleted ones; a visible list ignores the click.
            if (shelf.sortListLayout.getVisibility() == View.GONE) {
                shelf.refreshCategories();
                shelf.showSortList();
            }
        }
    }
}
