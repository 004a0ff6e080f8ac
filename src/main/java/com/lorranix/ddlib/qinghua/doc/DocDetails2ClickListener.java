/*
 * Routes taps on the DocDetails2 screen by view id: back removes the screen from
 * Common.historyList and finishes it, home hands that list to ActivityHelper.finishAll, and id 200
 * starts a pre-reservation with preReserveUrl.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

/** 按钮点击事件。 */
final class DocDetails2ClickListener implements View.OnClickListener {

    final DocDetails2 activity;

    DocDetails2ClickListener(DocDetails2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.docdetailback2) {
            Common.historyList.remove(activity);
            activity.finish();
        } else if (id == R.id.docdetails2home) {
            ActivityHelper.finishAll(Common.historyList);
        } else if (id == 200) {
            activity.requestPreReserve(activity.preReserveUrl);
        }
    }
}
