/*
 * Moves the reader to the page number typed into the jump dialog, clamping it to the book's range.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

import com.lorranix.ddlib.qinghua.common.StringUtils;

final class PageJumpClickListener implements DialogInterface.OnClickListener {

    final BookReadView readView;

    PageJumpClickListener(BookReadView readView) {
        this.readView = readView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int temppgnum = StringUtils.parseIntOrZero(readView.pageInput.getText().toString());
        // Typing the current page changes nothing; the dialog still closes.
        if (temppgnum != readView.currentPage) {
            // With 200 pages, 250 sets page 200 and 0 or text that parses to 0 sets page 1; only a
            // number inside 1..totalPages also calls refreshPage.
            if (temppgnum > readView.totalPages) {
                readView.currentPage = readView.totalPages;
            } else {
                if (temppgnum <= 0) {
                    readView.currentPage = 1;
                } else {
                    readView.currentPage = temppgnum;
                    readView.refreshPage();
                }
            }
        }
        dialog.dismiss();
    }
}
