package com.lorranix.ddlib.qinghua.adapter;

import android.widget.TextView;

/**
 * Keeps the name and progress text views of one reading-progress row for ReadingProgressAdapter.
 */
final class ReadingProgressHolder {
    TextView nameView;       //阅读书籍名
    TextView pagesView;      //阅读总页数
    final ReadingProgressAdapter adapter;

    ReadingProgressHolder(ReadingProgressAdapter adapter) {
        this.adapter = adapter;
    }
}
