/*
 * Dispatches lifts on the reader's navigation bar buttons to page stepping, refresh, the offline
 * and jump dialogs, and bookmarking.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class ReadNavTouchListener implements View.OnTouchListener {

    final BookReadView readView;

    ReadNavTouchListener(BookReadView readView) {
        this.readView = readView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // 导航按钮的触摸事件，抬起时自行处理，并不会阻拦事件往下传递
        int id = event.getAction() == MotionEvent.ACTION_UP ? v.getId() : View.NO_ID;
        if (id == R.id.bookreadviewpre) {
            readView.currentPage--;
            // On page 1, previous sets the page back to 1 without a refresh; on the last page,
            // next does the same at totalPages.
            if (readView.currentPage <= 0) {
                readView.currentPage = 1;
            } else {
                readView.refreshPage();
            }
        } else if (id == R.id.bookreadviewnext) {
            readView.currentPage++;
            if (readView.currentPage > readView.totalPages) {
                readView.currentPage = readView.totalPages;
            } else {
                readView.refreshPage();
            }
        } else if (id == R.id.bookreadviewflush) {
            readView.requestPage();
        } else if (id == R.id.bookreadviewdown) {
            BookReadView.showOfflineDialog(readView);
        } else if (id == R.id.bookreadviewjump) {
            BookReadView.showJumpDialog(readView);
        } else if (id == R.id.bookreadviewmark) {
            BookReadView.addBookmark(readView);
        }
        // Returning false leaves the event to the view, so its own handling still runs.
        return false;
    }
}
