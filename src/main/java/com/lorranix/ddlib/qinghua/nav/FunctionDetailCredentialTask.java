/*
 * Takes a JSON reply that holds two string fields for FunctionDetailActivity. Each field is
 * encrypted with Common.getKey() and stored in a private preferences file named after its key.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.ProgressDialogHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import org.json.JSONObject;

final class FunctionDetailCredentialTask extends ProgressDialogHandler {
  final FunctionDetailActivity activity;
  
  FunctionDetailCredentialTask(FunctionDetailActivity activity, Context c) {
    super(c);
    this.activity = activity;
  }

  @Override
  protected final void onResult(Object result) {
    String responseJson = StringUtils.toStringOrEmpty(result);
    // Both getString calls run before any write. A reply that is not JSON, or that lacks either
    // field, throws, is swallowed below and changes nothing stored.
    try {
      JSONObject credential = new JSONObject(responseJson);
      String eid = credential.getString("surdocEmail");
      String pwd = credential.getString("surdocPassword");
      SharedPreferences eidPrefs = activity.getSharedPreferences("surdocEmail", Activity.MODE_PRIVATE);
      SharedPreferences pwdPrefs = activity.getSharedPreferences("surdocPassword", Activity.MODE_PRIVATE);
      // Each file is committed separately and synchronously, on the thread that runs onResult.
      eidPrefs.edit()
        .putString("surdocEmail", CryptoUtil.encrypt(eid, Common.getKey())).commit();
      pwdPrefs.edit()
        .putString("surdocPassword", CryptoUtil.encrypt(pwd, Common.getKey())).commit();
      
    } catch (Exception e) {
    }
  }
}
