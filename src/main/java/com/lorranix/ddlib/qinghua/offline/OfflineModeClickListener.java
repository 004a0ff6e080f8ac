/*
 * Handles the dialog choice that sets the reader's offline flag to 0, then closes the dialog and
 * redraws the page.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

final class OfflineModeClickListener implements DialogInterface.OnClickListener {

    final BookReadView readView;

    OfflineModeClickListener(BookReadView readView) {
        this.readView = readView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        readView.offlineFlag = 0;
        dialog.dismiss();
        // The redraw comes after the flag change so the page is built with the new flag.
        readView.refreshPage();
    }
}
