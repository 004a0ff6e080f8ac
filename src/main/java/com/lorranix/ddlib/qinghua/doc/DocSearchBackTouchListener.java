/*
 * Reacts to finger release on DocSearch's back and paging views: back finishes the screen, while
 * ids 200 and 500 move pageIndex and then re-request the "my search" or "my browse" list
 * respectively.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class DocSearchBackTouchListener implements View.OnTouchListener {

    final DocSearch activity;

    DocSearchBackTouchListener(DocSearch activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int id;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            id = v.getId();
            if (id == R.id.docsback) {
                activity.finish();
            } else if (id == 200) {
                // A pageCount of zero or less restarts at page 0 instead of advancing; for example
                // pageCount 3 with pageIndex 1 gives 2, while pageCount 0 gives 0.
                if (activity.pageCount <= 0) {
                    activity.pageIndex = 0;
                } else {
                    activity.pageIndex++;
                }
                DocSearch.requestMySearch(activity);
            } else if (id == 500) {
                if (activity.pageCount <= 0) {
                    activity.pageIndex = 0;
                } else {
                    activity.pageIndex++;
                }
                DocSearch.requestMyBrowse(activity);
            }
            return true;
        } else {
            // Other actions return false so the view still handles them itself.
            return false;
        }
    }
}
