/*
 * Opens a reading screen when one of the book details buttons is released. On ACTION_UP it copies
 * the book's JSON, catalogue, full-text URL, title, id and pages into the details screen's shared
 * extras bundle. It then chooses the target by view id: the directory button opens
 * BookDirectoryRead, and the text and picture buttons set a look type and open BookReadView.
 */
package com.lorranix.ddlib.qinghua.book;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.offline.BookDirectoryRead;
import com.lorranix.ddlib.qinghua.offline.BookReadView;

/**
 * 按钮抬起Listener.
 */
final class BookDetailsTouchListener implements View.OnTouchListener {

    /**
     * 详情.
     */
    final BookDetails details;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every event returns true, so the view consumes the whole gesture, and only the release
        // starts a screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            details.extras.putString("json", details.detailsJson);
            details.extras.putString("bookchapter", details.catalogue);
            details.extras.putString("KEY_FULLTXTURL", details.fulltextUrl);
            details.extras.putString("bookname", details.title);
            details.extras.putString("bookcode", details.dataId);
            details.extras.putString("bookpages", details.pages);
            details.extras.putString("bookstate", "-1");
            // The type key is added only when typeId is non-empty, and the extras bundle is reused
            // across releases.
            if (!"".equals(details.typeId)) {
                details.extras.putString("KEY_TYPE_T", details.typeId);
            }
            if (v.getId() == R.id.bookdetailtxt) {
                details.extras.putString("KEY_LOOK_TYPE", "txt");
            } else if (v.getId() == R.id.bookdetailpic) {
                details.extras.putString("KEY_LOOK_TYPE", "600*800");
            } else if (v.getId() == R.id.bookdetaildire) {
                // The directory button returns early, so no look type is set for it.
                details.intent.putExtras(details.extras);
                details.intent.setClass(details, BookDirectoryRead.class);
                details.startActivity(details.intent);
                return true;
            }
            // Any view id other than the three buttons also reaches this point and opens
            // BookReadView.
            details.intent.putExtras(details.extras);
            details.intent.setClass(details, BookReadView.class);
            details.startActivity(details.intent);
        }
        return true;
    }

    /**
     * 新构造器.
     * @param details 详情
     */
    BookDetailsTouchListener(BookDetails details) {
        this.details = details;
    }
}
