/*
 * Touch handler for the DocList2 screen that acts only when the finger lifts: back removes the
 * screen from Common.historyList and finishes it, and home passes that list to
 * ActivityHelper.finishAll.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

/** 页面点击事件。 */
final class DocList2TouchListener implements View.OnTouchListener {

    final DocList2 activity;

    DocList2TouchListener(DocList2 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int id;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            id = v.getId();
            if (id == R.id.doclistback2) {
                Common.historyList.remove(activity);
                activity.finish();
            } else if (id == R.id.doclist2home) {
                ActivityHelper.finishAll(Common.historyList);
            }
            // The release is consumed even for other view ids, while returning false for every
            // other action leaves those events to the view's own touch handling.
            return true;
        default:
            return false;
        }
    }
}
