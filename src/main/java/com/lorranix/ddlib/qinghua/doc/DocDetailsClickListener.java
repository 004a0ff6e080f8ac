/*
 * Routes taps on the DocDetails screen by view id: back drops the screen from Common.historyList
 * and finishes it, home hands that list to ActivityHelper.finishAll, id 200 reserves with
 * reserveUrl, and id 202 opens mapUrl through an ACTION_VIEW intent.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

/** 按钮点击事件。 */
final class DocDetailsClickListener implements View.OnClickListener {

    final DocDetails activity;

    DocDetailsClickListener(DocDetails detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.docdetailback) {
            Common.historyList.remove(activity);
            activity.finish();
        } else if (id == R.id.docdetailshome) {
            ActivityHelper.finishAll(Common.historyList);
        } else if (id == 200) {
            activity.reserveBook(activity.reserveUrl);
        } else if (id == 202) {
            // If no installed app can handle the parsed URI, startActivity throws
            // ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(activity.mapUrl));
            activity.startActivity(intent);
        }
    }
}
