/*
 * Dispatches the Activation screen's steps by msg.what: 0 requests the unit list, 1 shows the
 * form, 2 starts an automatic login with the stored user, and 3 leaves for Nav. The loading flag
 * it sets tells ActivationLoginTask whether a successful login posts 3 or runs verifyUser.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;

final class ActivationHandler2 extends Handler {
  final Activation activation;
  
  ActivationHandler2(Activation activation) {
    super();
    this.activation = activation;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      activation.requestUnitList();
      break;
    case 1:
      activation.loading = false;
      activation.showForm();
      break;
    case 2:
      activation.loading = true;
      activation.showProgress();
      Common.lastSearch = String.valueOf(activation.currentUser.getUserId());
      // The stored password is decrypted with Common.getKey() before it is passed to login.
      activation.login(activation.currentUser.getUid(),
          CryptoUtil.decrypt(activation.currentUser.getPwd(), Common.getKey()));
      break;
    case 3:
      if(!activation.unitsLoaded) {
    	  // Only arg1 == 2 saves the selected unit first. ActivationDismissListener and
    	  // ActivationLoginTask send 3 with arg1 left at 0.
    	  if(msg.arg1 == 2) {
    		  Activation.saveSelectedUnit(activation);
    	  }
    	  ActivityHelper.finishAll(Common.historyList);
    	  
    	  Intent intent = new Intent();
          intent.setClass(activation, Nav.class);
          activation.finish();
          activation.startActivity(intent);
          activation.overridePendingTransition(R.anim.push_in, R.anim.push_out);
      }
      break;
    }
  }
}
