/*
 * Handles finger lifts on the bookshelf's back and home buttons: back leaves the screen and home
 * switches the shelf's view mode.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

final class ShelfTouchListener implements View.OnTouchListener {

    final BookShelf shelf;

    ShelfTouchListener(BookShelf shelf) {
        this.shelf = shelf;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handled = true;
            int id = v.getId();
            if (id == R.id.bookshelfback) {
                // The shelf is removed from Common.historyList before finishing so the shared list
                // no longer holds it.
                Common.historyList.remove(shelf);
                shelf.finish();
            } else if (id == R.id.bookshelfhome) {
                shelf.toggleViewMode();
            }
        }
        return handled;
    }
}
