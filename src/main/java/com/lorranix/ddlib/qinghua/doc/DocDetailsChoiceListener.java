/*
 * Dialog list callback for DocDetails: the tapped index selects an entry of the static
 * DocDetails.reserveUrls, which goes to reserveFromLibrary before the dialog closes, so the list
 * items must follow that array's order.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.DialogInterface;

/** 对话框回调事件。 */
final class DocDetailsChoiceListener implements DialogInterface.OnClickListener {

    final DocDetails activity;

    DocDetailsChoiceListener(DocDetails detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String reserveUrl = DocDetails.reserveUrls[which];
        activity.reserveFromLibrary(reserveUrl);
        dialog.dismiss();
    }
}
