package com.lorranix.ddlib.qinghua.offline;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped category on the bookshelf and shows the layout that matches the shelf's current
 * view mode.
 */
final class ShelfItemClickListener implements AdapterView.OnItemClickListener {

    final BookShelf shelf;

    ShelfItemClickListener(BookShelf shelf) {
        this.shelf = shelf;
    }

    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // The category is selected first so the refresh below lists that category's books.
        shelf.selectCategory(position);

        // Mode 0 refreshes the shelf list and shows addLayout; any other mode refreshes offline
        // books and shows shelfLayout.
        if (shelf.viewMode == 0) {
            shelf.refreshShelf();
            shelf.showLayout(shelf.addLayout);
        } else {
            shelf.refreshOffline();
            shelf.showLayout(shelf.shelfLayout);
        }
    }
}
