package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class DocSearchTask extends ProgressHandler {

    final DocSearch activity;

    DocSearchTask(DocSearch activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onResult(Object data) {
        // responseJson is shared with DocSearchTask2, so it must be set before showMySearchData
        // reads it.
        activity.responseJson = StringUtils.toStringOrEmpty(data);
        DocSearch.showMySearchData(activity);
        super.onResult(data);
    }
}
