/*
 * Handles the login reply for the Activation screen. Only the exact string "true" counts as
 * success, and in that case the account and password are saved encrypted under UID and PWD.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.ProgressDialogHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ActivationLoginTask extends ProgressDialogHandler {
  final Activation activation;
  
  ActivationLoginTask(Activation activation, Context c) {
    super(c);
    this.activation = activation;
  }

  @Override
  protected final void onResult(Object result) {
    activation.responseJson = StringUtils.toStringOrEmpty(result);
    Message msg = activation.mainHandler.obtainMessage();
    if ("true".equals(activation.responseJson)) {
      activation.accountPrefs.edit()
          .putString("UID", CryptoUtil.encrypt(activation.account, Common.getKey())).commit();
      activation.passwordPrefs.edit()
        .putString("PWD", CryptoUtil.encrypt(activation.password, Common.getKey())).commit();
      
      // loading is false for a login from the form, so a toast is shown and verifyUser follows. It
      // is true for the automatic login from message 2, which goes straight on to Nav through
      // message 3.
      if(!activation.loading) {
    	  Toast.makeText(activation, "借阅帐号和密码正确!",
    		        Toast.LENGTH_SHORT).show();
    	  activation.verifyUser(activation.phone, activation.account);
      }
      else {
    	  msg.what = 3;
    	  msg.sendToTarget();
      }
    } else {
      // Message 1 clears loading and shows the form again for another try.
      msg.what = 1;
      msg.sendToTarget();
      Toast.makeText(activation, "借阅帐号或密码不正确，请重新填写!",
        Toast.LENGTH_SHORT).show();
    }
  }
}
