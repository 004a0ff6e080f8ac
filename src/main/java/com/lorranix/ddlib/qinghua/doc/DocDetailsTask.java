/*
 * Delivers a network result to DocDetails: the text is stored in responseJson, the handler picked
 * by requestType runs (1, 3 or 4; any other value only stores the text), and requestType is then
 * reset for every value before the base handler finishes.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/** 异步调用网络资源任务。 */
final class DocDetailsTask extends ProgressHandler {

    final DocDetails activity;

    DocDetailsTask(DocDetails detailsActivity, Context context) {
        super(context);
        activity = detailsActivity;
    }

    @Override
    protected final void onResult(Object data) {
        activity.responseJson = StringUtils.toStringOrEmpty(data);
        if (activity.requestType == 1) {
            DocDetails.createTv(activity);
        } else if (activity.requestType == 3) {
            DocDetails.getGCListShow(activity);
        } else if (activity.requestType == 4) {
            DocDetails.exeYuYueData(activity);
        }
        DocDetails.resetRequestType(activity);
        super.onResult(data);
    }
}
