package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Reads the start page from the download dialog's input and starts the download from it.
 */
final class InputClickListener implements DialogInterface.OnClickListener {

    final BookReadView readView;

    private final View rootView;

    InputClickListener(BookReadView readView, View rootView) {
        this.readView = readView;
        this.rootView = rootView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int num = StringUtils.parseIntOrZero(((EditText) rootView
                .findViewById(R.id.downviewinput)).getText().toString());
        // Valid values run from 1 to totalPages. Anything else falls back to the current page. For
        // example, with 200 pages, 0 or 250 both start from currentPage.
        if (num > 0 && num <= readView.totalPages) {
            readView.startPage = num;
        } else {
            readView.startPage = readView.currentPage;
        }
        // The dialog is closed before the download starts.
        dialog.dismiss();
        BookReadView.startOfflineDownload(readView);
    }
}
