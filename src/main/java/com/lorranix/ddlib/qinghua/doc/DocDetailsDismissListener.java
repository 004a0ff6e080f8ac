/*
 * Dialog button callback for DocDetails that only dismisses the dialog; it keeps a reference to
 * the activity but does not use it.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.DialogInterface;

/** 对话框回调事件。 */
final class DocDetailsDismissListener implements
        DialogInterface.OnClickListener {

    final DocDetails activity;

    DocDetailsDismissListener(DocDetails detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
