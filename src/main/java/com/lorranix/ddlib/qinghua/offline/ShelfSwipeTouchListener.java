/*
 * Detects a horizontal swipe across a single row of the category list and offers to delete that
 * category.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class ShelfSwipeTouchListener implements View.OnTouchListener {

    final BookShelf shelf;

    /**
     * Down coordinates are kept between ACTION_DOWN and ACTION_UP calls, so one instance must see
     * both events of a gesture.
     */
    float downX, upX;

    float downY, upY;

    ShelfSwipeTouchListener(BookShelf shelf) {
        this.shelf = shelf;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            int downPoint = shelf.sortListView.pointToPosition((int) downX, (int) downY);
            int upPoint = shelf.sortListView.pointToPosition((int) upX, (int) upY);
            // Both ends must land on the same row and that row must be above 0; a miss gives
            // INVALID_POSITION, which is negative and is ignored.
            if (downPoint > 0 && upPoint > 0 && downPoint == upPoint) {
                // 只有在同一条目上横向滑动时才处理
                if (Math.abs(downX - upX) > 5) {
                    if (downPoint > 4 && upPoint > 4) {
                        shelf.showDeleteDialog(downPoint);
                    } else {
                        Toast.makeText(shelf, "系统分类无法删除！", Toast.LENGTH_SHORT).show();
                    }
                    // Only a swipe that passes the distance check is consumed; taps fall through
                    // to the list.
                    handled = true;
                }
            }
        }

        return handled;
    }
}
