/*
 * Dialog button callback for DocDetails2 whose only action is dismissing the dialog it is attached
 * to; the activity field goes unused here.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.DialogInterface;

/** 对话框回调事件。 */
final class DocDetails2DismissListener implements
        DialogInterface.OnClickListener {

    final DocDetails2 activity;

    DocDetails2DismissListener(DocDetails2 detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
