/*
 * Delivers the "my browse" network result to DocSearch: the response text goes into responseJson,
 * the same field DocSearchTask writes, and showMyBrowseData runs before the base handler finishes.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class DocSearchTask2 extends ProgressHandler {

    final DocSearch activity;

    DocSearchTask2(DocSearch activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onResult(Object data) {
        activity.responseJson = StringUtils.toStringOrEmpty(data);
        DocSearch.showMyBrowseData(activity);
        super.onResult(data);
    }
}
