/*
 * Dialog button listener for the book details screen; onClick only closes the dialog and never
 * reads the held details screen.
 */
package com.lorranix.ddlib.qinghua.book;

import android.content.DialogInterface;

/**
 * Dialog的关闭按钮的点击事件监听受.
 */
final class BookDetailsDialogListener implements DialogInterface.OnClickListener {

    /**
     * 详情
     */
    final BookDetails details;

    /**
     * 新构造器.
     * @param details  详情
     */
    BookDetailsDialogListener(BookDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
