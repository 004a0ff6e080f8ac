package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/** 异步调用任务。 */
final class DocList2Task extends ProgressHandler {

    final DocList2 activity;

    DocList2Task(DocList2 activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Sets responseJson before showSearchResults. super.onResult runs last, after the list has
     * been updated.
     */
    @Override
    protected final void onResult(Object data) {
        activity.responseJson = StringUtils.toStringOrEmpty(data);
        DocList2.showSearchResults(activity);
        super.onResult(data);
    }
}
