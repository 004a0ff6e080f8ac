/*
 * Handles the network result for DocDetails2 by storing the response text on the activity and then
 * branching on activity.requestType, which must be set before the request starts. Type 1 shows
 * details, type 2 saves encrypted credentials when the server answered "true", type 3 shows pickup
 * locations and type 4 shows the reserve result. Every type except 2, including unmatched values,
 * then resets requestType before the base handler runs.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/** 异步调用网络资源任务。 */
final class DocDetails2Task extends ProgressHandler {

    final DocDetails2 activity;

    DocDetails2Task(DocDetails2 activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onResult(Object data) {
        activity.responseBody = StringUtils.toStringOrEmpty(data);
        if (activity.requestType == 1) {
            DocDetails2.showDetails(activity);
            DocDetails2.resetRequestType(activity);
        } else if (activity.requestType == 2) {
            // Only an exact, case-sensitive "true" body saves the credentials; any other body,
            // including an empty one, leaves the stored preferences as they were.
            if (activity.responseBody.equals("true")) {
                // The same key names both the preferences file and the entry inside it; mode 0 is
                // MODE_PRIVATE.
                SharedPreferences uidPreference = activity
                        .getSharedPreferences(activity.uidKey, 0);
                SharedPreferences pwdPreference = activity
                        .getSharedPreferences(activity.pwdKey, 0);
                // commit writes synchronously and returns whether it succeeded, and that result is
                // not checked here.
                uidPreference.edit().putString(activity.uidKey,
                        CryptoUtil.encrypt(activity.userId, Common.getKey()))
                        .commit();
                pwdPreference.edit().putString(activity.pwdKey,
                        CryptoUtil.encrypt(activity.password, Common.getKey()))
                        .commit();
            }
        } else {
            if (activity.requestType == 3) {
                DocDetails2.showPickupLocations(activity);
            } else if (activity.requestType == 4) {
                DocDetails2.showReserveResult(activity);
            }
            DocDetails2.resetRequestType(activity);
        }
        super.onResult(data);
    }
}
