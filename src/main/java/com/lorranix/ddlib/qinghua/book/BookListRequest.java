/*
 * Handles the result of a book list search. The response text is stored on the screen's jsonData,
 * BookList.showSearchResult reads it, and only then does the ProgressHandler hook run.
 */
package com.lorranix.ddlib.qinghua.book;

import android.content.Context;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * 请求结果处理.
 */
final class BookListRequest extends ProgressHandler {

    /**
     * 列表.
     */
    final BookList list;

    /**
     * 新构造器.
     * @param list 列表
     * @param context 环境上下文
     */
    BookListRequest(BookList list, Context context) {
        super(context);
        this.list = list;
    }

    @Override
    protected final void onResult(Object result) {
        list.jsonData = StringUtils.toStringOrEmpty(result);
        BookList.showSearchResult(list);
        super.onResult(result);
    }

    @Override
    protected final void onError(String message) {
        super.onError(message);
        // On failure the base error handling runs first, and then a short toast is shown on the
        // list screen.
        Toast.makeText(list, "\u641c\u7d22\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
    }
}
