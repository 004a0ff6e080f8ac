/*
 * Sets the reader's page chunk size from the choice the user tapped in a list dialog.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

    final BookReadView readView;

    ChoiceClickListener(BookReadView readView) {
        this.readView = readView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // which indexes pageCountChoices, so the dialog's items must come from that same array in
        // the same order.
        readView.pageChunk = StringUtils.parseIntOrZero(readView.pageCountChoices[which]);
    }
}
