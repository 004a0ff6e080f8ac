/*
 * Acts on finger release over DocList's views: back removes the screen from Common.historyList,
 * restarts CaptureActivity with the same extras when KEY_ISSCAN is true, then finishes; id 200
 * moves to the next page; home passes the history list to ActivityHelper.finishAll.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.camera.CaptureActivity;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

/** 页面点击事件。 */
final class DocListTouchListener implements View.OnTouchListener {

    final DocList activity;

    DocListTouchListener(DocList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int id;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            id = v.getId();
            if (id == R.id.doclistback) {
                Common.historyList.remove(activity);
                // getBoolean returns false for a missing key, so the capture screen opens only
                // when the flag was explicitly set to true.
                if (activity.extras.getBoolean("KEY_ISSCAN")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CaptureActivity.class);
                    intent.putExtras(activity.extras);// 回传数据
                    activity.startActivity(intent);
                }
                activity.finish();
            } else if (id == 200) {
                // pageIndex is raised before requestPage runs, so anything that reads it during
                // that call sees the new page, for example 0 becoming 1.
                activity.pageIndex++;
                activity.requestPage();
            } else if (id == R.id.doclisthome) {
                ActivityHelper.finishAll(Common.historyList);
            }
            return true;
        default:
            return false;
        }
    }
}
