/*
 * Handles touches on the book directory screen's two buttons when the finger lifts: back pops this
 * screen from the shared history list and closes it, and home closes every screen in that list.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

final class BookDirectoryTouchListener implements View.OnTouchListener {

    final BookDirectoryRead activity;

    BookDirectoryTouchListener(BookDirectoryRead activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Only ACTION_UP is consumed; every other action returns false and is left to the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handled = true;
            if (v.getId() == R.id.bookshelfdirectoryback) {
                // The screen is taken off Common.historyList before finishing, so a later
                // finishAll over that list does not reach it again.
                Common.historyList.remove(activity);
                activity.finish();
            }
            if (v.getId() == R.id.bookshelfdirectoryhome) {
                ActivityHelper.finishAll(Common.historyList);
            }
        }
        return handled;
    }
}
