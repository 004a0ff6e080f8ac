/*
 * Handles touches on the reading screen's back and view-mode buttons when the finger lifts, and
 * keeps the view mode, the button label and the displayed page in step.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

final class BookReadTouchListener implements View.OnTouchListener {

    final BookReadView readView;

    BookReadTouchListener(BookReadView readView) {
        this.readView = readView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handled = true;
            // Back removes the reader from Common.historyList and then finishes it, as the other
            // screens in this package do.
            if (v.getId() == R.id.bookreadviewtxtback) {
                Common.historyList.remove(readView);
                readView.finish();
            }
            if (v.getId() == R.id.bookreadviewtxttopic) {
                // viewMode flips between 0 and 1; the button then shows the other mode's label,
                // and refreshPage redraws the page in the new mode.
                if (readView.viewMode == 0) {
                    readView.viewMode = 1;
                    readView.topicButton.setText("文本");
                } else {
                    readView.viewMode = 0;
                    readView.topicButton.setText("原版");
                }
                readView.refreshPage();
            }
        }
        return handled;
    }
}
