/*
 * Clears the DocSearch keyword field when a finger lifts within the rightmost 60 pixels of the
 * touched view; every other touch returns false and stays with the view.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.MotionEvent;
import android.view.View;

/** 输入框响应事件。 */
final class DocSearchTouchListener implements View.OnTouchListener {

    final DocSearch activity;

    DocSearchTouchListener(DocSearch activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // 点击输入框右侧的清除区域
            if ((int) event.getX() > v.getWidth() - 60) {
                // Example: on a 400-pixel-wide field, a release at x 341 or more clears it; a
                // release further left falls through to default and returns false.
                activity.keywordInput.setText("");
                return true;
            }
        default:
            return false;
        }
    }
}
