/*
 * Dialog button handler that only dismisses its dialog; the reader reference it holds is not read
 * here.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final BookReadView readView;

    CancelClickListener(BookReadView readView) {
        this.readView = readView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
