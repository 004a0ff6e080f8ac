package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/** 异步调用任务。 */
final class DocListTask extends ProgressHandler {

    final DocList activity;

    DocListTask(DocList activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Sets responseBody before showResults. super.onResult runs last, after the list has been
     * updated.
     */
    @Override
    protected final void onResult(Object data) {
        activity.responseBody = StringUtils.toStringOrEmpty(data);
        DocList.showResults(activity);
        super.onResult(data);
    }
}
