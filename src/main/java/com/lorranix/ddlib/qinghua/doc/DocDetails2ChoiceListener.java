package com.lorranix.ddlib.qinghua.doc;

import android.content.DialogInterface;

/** 对话框回调事件。 */
final class DocDetails2ChoiceListener implements DialogInterface.OnClickListener {

    final DocDetails2 activity;

    DocDetails2ChoiceListener(DocDetails2 detailsActivity) {
        activity = detailsActivity;
    }

    /**
     * which indexes pickupUrls, so the dialog items must follow that array's order.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.requestReserve(DocDetails2.pickupUrls[which]);
        dialog.dismiss();
    }
}
